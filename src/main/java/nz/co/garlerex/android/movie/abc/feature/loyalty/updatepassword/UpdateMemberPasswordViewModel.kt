package nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import unnamed.ro2
import unnamed.se2

/**
 * Contract between the password form screen and its logic.
 */
interface UpdateMemberPasswordViewModel {
    val formElements: List<FormElement<*>>
    val formIsValid: ObservableBoolean
    val buttonText: ObservableField<String>
    /**
     * True while a submission is running; the screen reads it to block back navigation.
     */
    val formActivityInProgress: ObservableBoolean
    val updatePasswordError: se2<String>
    val updatePasswordSuccess: se2<ro2>

    /**
     * Sets up the form before formElements is read.
     */
    fun configure()
    fun submitForm()
}
