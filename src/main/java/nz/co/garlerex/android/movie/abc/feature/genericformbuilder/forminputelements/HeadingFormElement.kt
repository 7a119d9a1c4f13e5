/*
 * A non-input row for form headers that carries a title and description. Both validationState and
 * forceValidation always report Valid, and isEditable is always false. Its formField, hint, input,
 * errorMessage and isEnabled are lateinit and never assigned here, so reading any of them before a
 * caller sets it throws.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationState
import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.FormField
import io.reactivex.Observable
import io.reactivex.Single

class HeadingFormElement(val title: String = "", val description: String = "") : FormElement<Any> {

    override lateinit var formField: FormField
    override lateinit var hint: String
    override lateinit var input: ObservableField<Any>
    override val validationState: Observable<ValidationState> = Observable.just(ValidationState.Valid)
    override lateinit var errorMessage: ObservableField<String>
    /**
     * HEADER makes the adapter inflate its caller-supplied header layout for this row.
     */
    override val elementType: Int = FormElementImpl.TYPE.HEADER
    override lateinit var isEnabled: ObservableBoolean
    override val isEditable = ObservableBoolean(false)

    override fun forceValidation(force: Boolean): Single<ValidationState> = Single.just(ValidationState.Valid)
    override fun onElementUnfocus() {}
}
