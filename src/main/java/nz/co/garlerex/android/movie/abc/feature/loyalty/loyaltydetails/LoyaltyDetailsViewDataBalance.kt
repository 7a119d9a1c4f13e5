/*
 * Holds one balance as a value type; currency, alternate value and expiry may be null.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

data class LoyaltyDetailsViewDataBalance(val value: String, val currency: String?, val alternateValue: String?, val expiring: String?, val isDefault: Boolean, val isPayment: Boolean)
