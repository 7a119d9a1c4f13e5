/*
 * One constant per menu destination; Undefined is a value of its own, distinct from every
 * destination.
 */
package nz.co.garlerex.android.movie.abc

/**
 * The entries of the menu drawer and of the loyalty details menu.
 */
enum class MenuOption {
    Undefined,
    Home,
    Films,
    Cinemas,
    FoodAndDrink,
    LoyaltyMember,
    MemberDetails,
    ChangePassword,
    CardWallet,
    LoyaltyMessages,
    LoyaltyRewards,
    WatchList,
    TerritorySelection
}
