package nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import unnamed.ro2
import unnamed.se2

/**
 * Form state for the update member details screen, observed by the fragment.
 */
interface UpdateMemberDetailsViewModel {
    val loading: ObservableBoolean
    val submitting: ObservableBoolean
    val buttonText: ObservableField<String>
    val formIsValid: ObservableBoolean

    val formElements: se2<List<FormElement<*>>>
    /**
     * An empty string signals a successful load.
     */
    val loadingFailed: se2<String>
    val submitResult: se2<String>
    /**
     * Emits once the submit succeeds.
     */
    val submitSuccess: se2<ro2>

    /**
     * Call before subscribing to the streams below.
     */
    fun configure()
    fun loadForm()
    fun submitForm()
}
