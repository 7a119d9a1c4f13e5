/*
 * Three tender categories used when an order's payment is split across sources.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

/**
 * Tender categories sent with partial payments: CREDIT a card, LOYALTY loyalty points, SVS stored
 * value (points or gift card).
 */
enum class PaymentTenderCategory {
    CREDIT,
    LOYALTY,
    SVS
}
