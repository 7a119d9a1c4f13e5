/*
 * Tip options grouped under a cinema id, which may be null.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

data class TipsConfiguration(val cinemaId: String?, val tipValues: List<TipValue>)
