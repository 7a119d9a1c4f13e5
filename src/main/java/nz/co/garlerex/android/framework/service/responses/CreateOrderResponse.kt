/*
 * Wraps the body of a created order in one order field.
 */
package nz.co.garlerex.android.framework.service.responses

data class CreateOrderResponse(val order: CreateOrderResponseBody)
