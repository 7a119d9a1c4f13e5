/*
 * Failure state holding the Throwable; equality compares that error.
 */
package nz.co.garlerex.android.movie.abc.utils

data class ResultStateError(val error: Throwable) : ResultState()
