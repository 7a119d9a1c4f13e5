/*
 * Contract for every form row: an observable input, enabled and editable flags for the layout, and
 * a validationState stream with an errorMessage the view reads. onElementUnfocus and
 * forceValidation are the triggers callers use to start validation.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationState
import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.FormField
import io.reactivex.Observable
import io.reactivex.Single

interface FormElement<T> {
    fun onElementUnfocus()
    fun forceValidation(force: Boolean = false): Single<ValidationState>

    val isEditable: ObservableBoolean
    val input: ObservableField<T>
    val formField: FormField
    val elementType: Int
    val hint: String
    val validationState: Observable<ValidationState>
    val errorMessage: ObservableField<String>
    val isEnabled: ObservableBoolean

}
