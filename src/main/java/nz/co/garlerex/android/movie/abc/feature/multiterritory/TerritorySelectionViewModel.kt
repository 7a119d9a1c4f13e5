/*
 * Exposes territory rows, an error text, a dismiss flag and a dismiss event, and takes picks and
 * save requests.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Observable


interface TerritorySelectionViewModel {
    val territories: Observable<List<TerritorySelectionViewData>>
    val error: Observable<String>
    val showDismiss: Observable<Boolean>
    val dismissed: Observable<Unit>

    fun save()
    fun selectTerritory(id: String)
}
