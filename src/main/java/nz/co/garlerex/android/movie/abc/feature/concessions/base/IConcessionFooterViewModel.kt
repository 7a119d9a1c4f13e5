/*
 * Contract for the concession footer's bindable state: the label, commit permission, price, points
 * flag, saving and description. Callers invoke commit and listen on commitEvent, which carries the
 * footer itself.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.base

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import io.reactivex.Observable

interface IConcessionFooterViewModel {

    val commitButtonLabel: ObservableField<String>

    val commitAllowed: ObservableBoolean

    val totalPrice: ObservableField<String>

    val canPayWithPoints: ObservableBoolean

    val totalSaving: ObservableField<String>

    val description: ObservableField<String>

    val commitEvent: Observable<IConcessionFooterViewModel>

    fun commit()
}
