/*
 * Exception that carries a LoyaltyTokenExceptionReason in reason and passes no message or cause to
 * Exception.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

class LoyaltyTokenException(val reason: LoyaltyTokenExceptionReason) : Exception()
