package nz.co.garlerex.android.movie.abc.feature.loyalty.signup

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
import io.reactivex.Observable

/**
 * Contract behind the signup form fragment's data binding and its subscriptions.
 */
interface LoyaltySignupFormViewModel {
    fun getFormState(): ObservableField<SignupFormLoadingState>

    fun getFormIsValid(): ObservableBoolean

    fun getTermsAndConditionsChecked(): ObservableBoolean

    /**
     * True if the terms and conditions error message is to be displayed.
     */
    fun getShowTermsAndConditionError(): ObservableBoolean

    /**
     * True if the form is in progress.
     */
    fun getFormActivityInProgress(): ObservableBoolean

    /**
     * Text for the form's action button.
     */
    fun getButtonText(): ObservableField<String>

    /**
     * The details of the header for the form.
     */
    fun getHeader(): FormHeader

    /**
     * Form inputs without the header; the fragment puts the header in front.
     */
    fun getFormElements(): Observable<List<FormElement<*>>>

    /**
     * Index of the first form element with an error; the form list scrolls to it.
     */
    fun getFirstErrorElement(): Observable<Int>

    /**
     * Commands the fragment turns into screen changes, a dialog or a login result.
     */
    fun getNavigation(): Observable<LoyaltyLoginNavigation>

    /**
     * Called each time the view is created, before the header is read.
     */
    fun configure()

    fun loadForm()

    fun showTermsAndConditions()

    fun onButtonClick()

    fun onBack()
}
