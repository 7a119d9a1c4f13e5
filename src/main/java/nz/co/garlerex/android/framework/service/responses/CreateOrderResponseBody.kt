/*
 * Cinema and user session identifiers returned for a created order.
 */
package nz.co.garlerex.android.framework.service.responses

data class CreateOrderResponseBody(val cinemaId: String, val userSessionId: String)
