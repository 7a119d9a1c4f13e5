/*
 * Contract for the password update screen: the form elements and their validity, the button label,
 * an in-progress flag, and streams that report an error message or success after a submission.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import io.reactivex.Observable

interface UpdateMemberPasswordViewModel {
    val formElements: List<FormElement<*>>
    val formIsValid: ObservableBoolean
    val buttonText: ObservableField<String>
    /**
     * The fragment's back handling returns this flag's current value.
     */
    val formActivityInProgress: ObservableBoolean
    val updatePasswordError: Observable<String>
    val updatePasswordSuccess: Observable<Unit>

    fun configure()
    fun submitForm()
}
