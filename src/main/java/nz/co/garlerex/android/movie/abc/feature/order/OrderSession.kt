/*
 * Wraps a session id so an order refers to its session by identifier alone.
 */
package nz.co.garlerex.android.movie.abc.feature.order

data class OrderSession(val id: String)
