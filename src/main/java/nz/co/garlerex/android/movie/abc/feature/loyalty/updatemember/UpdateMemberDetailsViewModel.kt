/*
 * Declares the state the update form binds to: loading and submitting flags, button text and form
 * validity. It also declares the streams the fragment observes for form elements, load failures,
 * submit messages and submit success, plus the configure, load and submit actions.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import io.reactivex.Observable

interface UpdateMemberDetailsViewModel {
    val loading: ObservableBoolean
    val submitting: ObservableBoolean
    val buttonText: ObservableField<String>
    val formIsValid: ObservableBoolean

    val formElements: Observable<List<FormElement<*>>>
    val loadingFailed: Observable<String>
    val submitResult: Observable<String>
    val submitSuccess: Observable<Unit>

    fun configure()
    fun loadForm()
    fun submitForm()
}
