/*
 * Ten plain constants with no data; an exhaustive when over them must name each one.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

/**
 * The ways the payment page can pay.
 */
enum class PaymentOptionType {
    CREDIT_DEBIT,
    SAVED_CARD,
    BRAINTREE,
    MASTERPASS,
    WEB,
    OCBC,
    GIFT_CARD,
    LOYALTY_POINTS,
    LOYALTY_GIFT_CARD,
    QANTAS_POINTS
}
