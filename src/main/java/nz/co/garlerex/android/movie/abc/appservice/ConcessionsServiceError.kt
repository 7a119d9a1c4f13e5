/*
 * Sealed base type, so a when over its subclasses can be exhaustive.
 */
package nz.co.garlerex.android.movie.abc.appservice

sealed class ConcessionsServiceError : Exception()
