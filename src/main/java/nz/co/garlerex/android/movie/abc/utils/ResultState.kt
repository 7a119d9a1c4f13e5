/*
 * Sealed base for the states carried by ResultData, such as ResultStateError.
 */
package nz.co.garlerex.android.movie.abc.utils

sealed class ResultState
