/*
 * OrderStateImpl emits IN_PROGRESS from resetOcbcPayment and IDLE from completeOcbcPayment.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

/**
 * The state of a payment made in the OCBC app: under way, or back to idle once the app has
 * returned with the result.
 */
enum class OcbcPaymentStatus {
    IN_PROGRESS, IDLE
}
