/*
 * Throwable subclass that carries only a message string.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

class DecodeException(message: String) : Throwable(message)
