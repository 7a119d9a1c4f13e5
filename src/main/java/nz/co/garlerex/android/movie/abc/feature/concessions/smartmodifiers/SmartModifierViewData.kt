/*
 * Observable display state for one modifier row, keyed by itemId; data-bound views refresh when
 * the view model sets its text or flags.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

class SmartModifierViewData(val itemId: String) {
    val description = ObservableField<CharSequence>()
    val priceInCents = ObservableField<CharSequence>()
    val extra = ObservableBoolean()
    val onSide = ObservableBoolean()
    val remove = ObservableBoolean()
    val extraEnabled = ObservableBoolean()
}
