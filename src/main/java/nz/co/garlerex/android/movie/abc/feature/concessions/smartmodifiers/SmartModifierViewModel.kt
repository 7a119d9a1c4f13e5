/*
 * Contract between the modifier screen and its view model: init loads rows for a concession and
 * cinema, per-row actions take the tapped SmartModifierViewData, and results come back on the
 * three subjects.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

import io.reactivex.subjects.Subject

import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.utils.Optional

interface SmartModifierViewModel {

    val analyticsService: IAnalyticsService

    val selectedSmartModifiers: Subject<List<SmartModifierViewData>>
    fun saveChanges()

    val saveChangesEvent: Subject<Optional<List<SelectedSmartModifier>>>

    val error: Subject<String>
    fun addBack(item: SmartModifierViewData)
    fun toggleExtra(item: SmartModifierViewData)

    fun init(modifiers: List<SelectedSmartModifier>, concessionId: String, cinemaId: String)

    fun toggleOnSide(item: SmartModifierViewData)

    fun remove(item: SmartModifierViewData)
}
