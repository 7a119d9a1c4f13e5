/*
 * Member data as a value type; every field is nullable except balances, which is a list of
 * LoyaltyDetailsViewDataBalance entries.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import java.io.File

data class LoyaltyDetailsViewDataLoyaltyMember(val firstName: String?, val lastName: String?, val club: String?, val level: String?, val balances: List<LoyaltyDetailsViewDataBalance>, val giftCardName: String?, val giftCardBalance: String?, val memberPhoto: File?)
