package nz.co.garlerex.android.movie.abc.feature.multiterritory

/**
 * A [Territory] with selection flag
 * to be displayed on UI
 *
 * @param id - unique id associated with each territory.
 * @param name - user friendly name of the territory.
 * @param isSelected - is territory selected by user.
 */
data class TerritorySelection(val id: String, val name: String, val isSelected: Boolean)
