/*
 * Carries one suggested concession as ids: the item, its modifier ids and the selected smart
 * modifiers.
 */
package nz.co.garlerex.android.movie.abc.feature.foryouconcessions

import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SelectedSmartModifier

data class ForYouConcessionModel(
    val itemId: String,
    val modifierIds: List<String>,
    val selectedSmartModifiers: List<SelectedSmartModifier>
)
