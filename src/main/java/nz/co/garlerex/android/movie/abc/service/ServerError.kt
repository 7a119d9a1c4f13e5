/*
 * Throwable with an optional message; code is a parameter, not stored.
 */
package nz.co.garlerex.android.movie.abc.service

class ServerError(code: Int, message: String? = null) : Throwable(message) {
}
