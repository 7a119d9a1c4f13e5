/*
 * Holds one suggested concession with its modifiers and smart modifiers. quantity and childId are
 * var, so changes reach every holder of the instance.
 */
package nz.co.garlerex.android.movie.abc.feature.foryouconcessions

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionModifier
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SelectedSmartModifier

data class ForYouConcessionItem(
    val purchasableItem: PurchasableConcession,
    var quantity: Int,
    val modifiers: List<ConcessionModifier>,
    val smartModifiers: List<SelectedSmartModifier>,
    var childId: String?
)
