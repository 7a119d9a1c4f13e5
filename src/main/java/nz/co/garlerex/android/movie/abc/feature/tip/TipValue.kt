/*
 * One tip option: a whole percent and whether it is preselected.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

data class TipValue(val value: Int, val isDefault: Boolean = false)
