package nz.co.garlerex.android.movie.abc.dataprovider.settings

/**
 * Tender categories sent with partial payments; SVS is stored value (points or gift card).
 */
enum class PaymentTenderCategory {
    SVS
}
