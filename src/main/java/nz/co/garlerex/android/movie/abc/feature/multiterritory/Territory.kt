package nz.co.garlerex.android.movie.abc.feature.multiterritory

/**
 * Contains information about a territory.
 *
 * @param id - unique id associated with each territory.
 * @param name - user friendly name of the territory.
 */
data class Territory(val id: String, val name: String)
