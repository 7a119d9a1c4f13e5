/*
 * Pairs a payload, which may be null, with its ResultState.
 */
package nz.co.garlerex.android.movie.abc.utils

data class ResultData<T : Any?>(
		val state: ResultState,
		val data: T
)
