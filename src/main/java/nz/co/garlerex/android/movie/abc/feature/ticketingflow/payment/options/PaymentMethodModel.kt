package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

/**
 * Model for displaying information about a stored payment method
 *
 * @param id The identifier for this payment method
 * @param displayName User friendly display name for the method
 * @param cardType The name of the type of card
 */
data class PaymentMethodModel(val id: Int, val displayName: String?, val cardType: String)
