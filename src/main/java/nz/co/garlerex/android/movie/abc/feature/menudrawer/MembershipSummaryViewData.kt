/*
 * Holds the member name, loyalty points shown as a primary and an optional secondary value, and
 * the membership level.
 */
package nz.co.garlerex.android.movie.abc.feature.menudrawer

data class MembershipSummaryViewData(val memberName: String,
                                     val loyaltyPointsPrimaryValue: String,
                                     val loyaltyPointSecondaryValue: String?,
                                     val membershipLevel: String)
