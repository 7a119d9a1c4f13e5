/*
 * Carries the cinema identifier needed to create a new order.
 */
package nz.co.garlerex.android.framework.service.requests

data class CreateOrderRequest(val cinemaId: String)
