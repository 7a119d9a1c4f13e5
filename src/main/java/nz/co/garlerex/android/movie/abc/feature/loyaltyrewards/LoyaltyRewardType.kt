/*
 * Four plain constants naming the source list, with no values attached.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

/** The member item list a reward comes from. */
enum class LoyaltyRewardType {
    TICKET_TYPE,
    DISCOUNT_LIST,
    CONCESSION_LIST,
    ADVANCE_BOOKING
}
