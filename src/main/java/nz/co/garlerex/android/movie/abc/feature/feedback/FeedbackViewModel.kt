/*
 * Declares what a feedback form screen binds to. Rx streams carry one-off events to the view: a
 * failed send with its message text, a success, and a dismissal. Data-binding fields hold the form
 * input, validation errors, device and app details, and button and menu state. submit() is the one
 * action the view triggers.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableList
import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.feature.validation.ValidatedObservableField

interface FeedbackViewModel {

    val submitFailed: Observable<String>
    val submitSuccess: Observable<Unit>
    val dismissForm: Observable<Unit>
    /**
     * These three fields hold user input, and each one's validation error text shows in the
     * matching error field below.
     */
    val email: ValidatedObservableField<String>
    val message: ValidatedObservableField<String>
    val selectedFeedbackOptionIndex: ValidatedObservableField<Int>
    val feedbackOptionsEmpty: ObservableBoolean
    val feedbackOptionEntries: ObservableList<String>
    val buttonMessage: ObservableField<String>
    val emailError: ObservableField<String>
    val messageError: ObservableField<String>
    val feedbackOptionError: ObservableField<String>
    val deviceModel: ObservableField<String>
    val androidVersion: ObservableField<String>
    val appVersion: ObservableField<String>
    val submitEnabled: ObservableBoolean
    val submitInProgress: ObservableBoolean
    val mainMenuVisibility: ObservableInt

    fun submit()
}
