/*
 * Three failure reasons; UNKNOWN covers any failure other than a missing token.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

/**
 * Why a loyalty token could not be used or renewed.
 */
enum class LoyaltyTokenExceptionReason {
    MISSING_LOYALTY_TOKEN,
    MISSING_REFRESH_TOKEN,
    UNKNOWN
}
