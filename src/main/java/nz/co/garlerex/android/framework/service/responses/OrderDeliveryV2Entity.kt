/*
 * Wraps the in-seat delivery details of an order item in one record.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderDeliveryV2Entity(
        val inSeatDelivery: OrderInSeatDeliveryV2Entity
)
