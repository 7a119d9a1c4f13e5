/*
 * Delivery choice enum, with a mapping from a booked concession's numeric code.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

/**
 * How the order's food and drink reaches the customer: brought to the seat, picked up at the
 * counter, picked up because nothing can be delivered (FORCED), or no food at all.
 */
enum class DeliveryOption {
    DELIVERY,
    PICKUP,
    FORCED,
    NOT_APPLICABLE,
    UNKNOWN;

    companion object {
        /** The option of a booked concession's deliveryOption: 1 to the seat, 2 at the counter. */
        fun getMappedDeliveryOption(deliveryOption: Int): DeliveryOption = when (deliveryOption) {
            1 -> DELIVERY
            2 -> PICKUP
            else -> UNKNOWN
        }
    }
}
