/*
 * A single callback that carries the picked territory's id.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory.view

/**
 * Hears the territory a row of the list picks.
 */
interface TerritorySelectionListListerner {
    fun onTerritorySelected(id: String)
}
