/*
 * Carries a loyalty price rule as a type code plus optional amounts in cents or percent.
 */
package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Every field except type is nullable, so any amount may be absent.
 */
data class LoyaltyPriceCalculationApiEntity(val type: Int,
                                            val specialPriceInCents: Int?,
                                            val priceOffInCents: Int?,
                                            val percentageOff: Double?,
                                            val amountSavedInCents: Int?)
