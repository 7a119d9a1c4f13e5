/*
 * The ordinals double as RecyclerView view types, so each constant maps to exactly one holder.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

/** The row kinds of the loyalty details list; the adapter picks a row layout by it. */
enum class LoyaltyDetailsItemType {
    TYPE_HEADER,
    TYPE_HEADER_ANONYMOUS,
    TYPE_BUTTON,
    TYPE_MENU_ENTRY
}
