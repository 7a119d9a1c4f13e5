/*
 * Drives a loyalty sign-up form. It loads the form fields from the member details service and
 * tracks whether every field, plus the terms-and-conditions checkbox, is valid. On button press it
 * validates everything at once and creates and logs in a member through either the loyalty service
 * or the external sign-on service, depending on the selected sign-in method. A failed login after
 * the member was created switches the form into a locked retry mode. `configure` must run before
 * `getHeader` is read and before the form is used, because it builds the header, resets the shared
 * observable state and starts `loadForm`.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.signup

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.feature.application.NavigationControllerImpl
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.HeadingFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationState
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
import nz.co.garlerex.android.movie.abc.feature.loyalty.services.LoyaltyMemberDetailsService
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.SignupFormLoadingState.FAILED
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.SignupFormLoadingState.LOADED
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.SignupFormLoadingState.LOADING
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod
import nz.co.garlerex.android.movie.abc.feature.socialsignon.service.SocialSignOnService
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.toRx

/**
 * Exposes its state as data-binding observables and Rx subjects, and keeps every subscription in
 * `disposable` so that `onCleared` can stop them together.
 */
class LoyaltySignupFormViewModelImpl @Inject constructor(
        private val loyaltyMemberDetailsService: LoyaltyMemberDetailsService,
        private val loyaltyService: LoyaltyService,
        private val loyaltySettings: LoyaltySettings,
        private val stringResources: StringResources,
        private val navigationController: NavigationControllerImpl,
        private val socialSignOnService: SocialSignOnService,
        private val errorPresenter: IErrorPresenter)
    : ViewModel(), LoyaltySignupFormViewModel {
    private val showTermsAndConditionError = ObservableBoolean(false)
    private val termsAndConditionsChecked = ObservableBoolean(false)
    private val formState = ObservableField(LOADING)
    private val formIsValid = ObservableBoolean(false)
    /**
     * Emits `LoginFinished(true)` once a member has been created or re-logged in successfully,
     * from both `submitForm` and `retryLogin`.
     */
    private val navigation: PublishSubject<LoyaltyLoginNavigation> = PublishSubject.create()
    /**
     * Starts true but is reset to false in `configure`. It is set true on each button press and
     * cleared by `doOnEvent` when the request finishes with success or error.
     */
    private val formActivityInProgress = ObservableBoolean(true)
    private val buttonText = ObservableField<String>()
    /**
     * Emits the position, in the `formElements` list, of the first field that failed validation so
     * the view can scroll to it.
     */
    private val firstErrorElement = PublishSubject.create<Int>()
    private lateinit var header: FormHeader
    /**
     * Starts as an empty list so that `.value` reads in `submitForm`, `retryLogin` and
     * `updateState` always see the current fields, or none before loading.
     */
    private val formElements: BehaviorSubject<List<FormElement<*>>> = BehaviorSubject.createDefault(emptyList())

    override fun getShowTermsAndConditionError() = showTermsAndConditionError
    override fun getTermsAndConditionsChecked() = termsAndConditionsChecked
    override fun getFormState() = formState
    override fun getFormIsValid() = formIsValid
    override fun getNavigation() = navigation
    override fun getFormActivityInProgress() = formActivityInProgress
    override fun getButtonText() = buttonText
    override fun getFirstErrorElement() = firstErrorElement
    override fun getFormElements() = formElements
    /**
     * Reading this before `configure` has run throws, because `header` is `lateinit`.
     */
    override fun getHeader() = header

    /**
     * Becomes true only in the two LOGIN_FAILURE branches of `handleCreateLoginError`, meaning the
     * member exists but the login did not succeed. `configure` resets it.
     */
    private var formFailedLogin = BehaviorSubject.createDefault(false)
    /**
     * This is a `var` so that `configure` can replace it after `onCleared` has disposed it,
     * because a disposed `CompositeDisposable` disposes anything added to it immediately.
     */
    private var disposable = CompositeDisposable()

    /**
     * The loyalty method gets a default heading with the sign-up layout. Any other method gets a
     * title and description that name the provider's `issuerName`, shown with the update layout.
     */
    private fun createFormHeader(): FormHeader {
        val signInMethod = socialSignOnService.getCurrentlySelectedSignInMethod()
        return if (signInMethod == SignInMethod.LOYALTY) {
            FormHeader(HeadingFormElement(),
                    R.layout.form_header_signup)
        } else {
            val headingTitle = stringResources.getString(
                    R.string.social_sign_on_sign_up_with_external_provider_title,
                    signInMethod.issuerName)
            val headingDescription = stringResources.getString(
                    R.string.social_sign_on_sign_up_with_external_provider_description,
                    signInMethod.issuerName)
            FormHeader(HeadingFormElement(headingTitle, headingDescription),
                    R.layout.form_header_update)
        }
    }

    /**
     * Maps a failure to at most one long error message. Reasons whose errors are shown elsewhere,
     * such as MEMBER_EXISTS, VALIDATION_FAILURE and USERNAME_IN_USE, leave both variables null, so
     * nothing is shown.
     */
    private fun handleCreateLoginError(e: Throwable) {
        var errorToDisplay: String?
        val stringRetId: Int?
        when {
            e is LoyaltyCreateMemberException -> {
                when (e.reason) {
                    LoyaltyCreateMemberExceptionReason.NETWORK_ERROR -> {
                        errorToDisplay = null
                        stringRetId = R.string.message_generic_network_error
                    }
                    LoyaltyCreateMemberExceptionReason.MEMBER_EXISTS -> {
                        errorToDisplay = null
                        stringRetId = null
                    }
                    LoyaltyCreateMemberExceptionReason.VALIDATION_FAILURE -> {
                        errorToDisplay = null
                        stringRetId = null
                    }
                    LoyaltyCreateMemberExceptionReason.UNKNOWN -> {
                        errorToDisplay = stringResources.getString(R.string.loyalty_signup_validation_error_signing_up)
                        stringRetId = null
                        val msg = e.message
                        // For example, an UNKNOWN error with message "timeout" shows the generic
                        // sign-up error, a newline, then "timeout". A null or empty message shows
                        // only the generic text.
                        if (msg?.isNotEmpty() ?: false) {
                            errorToDisplay += "\n" + e.message
                        }
                    }
                    // Flagging the login failure makes the `combineLatest` in `configure` call
                    // `updateState`. That locks the fields and turns the button into a retry
                    // button.
                    LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_NETWORK -> {
                        formFailedLogin.onNext(true)
                        errorToDisplay = null
                        stringRetId = R.string.loyalty_created_member_but_login_failed_network
                    }
                    LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_UNKNOWN -> {
                        formFailedLogin.onNext(true)
                        errorToDisplay = null
                        stringRetId = R.string.loyalty_created_member_but_login_failed_other
                    }
                    LoyaltyCreateMemberExceptionReason.LOYALTY_UNSUPPORTED -> {
                        errorToDisplay = null
                        stringRetId = R.string.loyalty_signup_validation_error_unsupported
                    }
                    LoyaltyCreateMemberExceptionReason.USERNAME_IN_USE -> {
                        errorToDisplay = null
                        stringRetId = null
                    }
                }
            }
            else -> {
                errorToDisplay = null
                stringRetId = R.string.loyalty_signup_validation_error_signing_up
            }
        }


        // A resource id, when set, replaces `errorToDisplay`. This is safe because every branch
        // that sets an id leaves the text null.
        stringRetId?.let {
            errorToDisplay = stringResources.getString(it)
        }
        errorToDisplay?.let {
            errorPresenter.showErrorLong(it)
        }
    }

    /**
     * Rebuilds the member from the current field values and only logs in, without creating the
     * member again. It is reached from `onButtonClick` while `formFailedLogin` is true.
     */
    private fun retryLogin() {
        val elements = formElements.value ?: emptyList()
        val newMember = loyaltyMemberDetailsService.generateLoyaltyMemberObject(elements)

        // Log in again through the currently selected sign-in method
        val loginSingle =
                when (socialSignOnService.getCurrentlySelectedSignInMethod()) {
                    SignInMethod.LOYALTY -> loyaltyService.attemptLoginForCreatedMember(newMember)
                    else -> socialSignOnService.attemptLoginForCreatedMember()
                }
        // `doOnEvent` clears the in-progress flag on success and on error, before the handlers
        // below run.
        loginSingle
                .doOnEvent { _, _ -> formActivityInProgress.set(false) }
                .subscribeBy(onError = { e ->
                    handleCreateLoginError(e)
                }, onSuccess = {
            socialSignOnService.onLoginComplete(activityDestroyed = false)
            navigation.onNext(LoyaltyLoginNavigation.LoginFinished(true))
        }).addTo(disposable)
    }

    /**
     * Any failure, including the synthetic VALIDATION_FAILURE, ends in `handleCreateLoginError`,
     * which shows no message for that reason.
     */
    private fun submitForm() {
        val elements = formElements.value ?: emptyList()
        // Nothing is submitted while no form elements are loaded.
        if (elements.isEmpty()) return
        // Evaluated before field validation, so an unchecked box shows its error at once, even
        // though the combined check only happens after every field has validated.
        val termsAndConditionsAcceptanceState: ValidationState =
                when (termsAndConditionsChecked.get()) {
                    true -> ValidationState.Valid
                    false -> {
                        showTermsAndConditionError.set(true)
                        ValidationState.Invalid(stringResources
                                .getString(R.string.loyalty_signup_validation_error_accept_tnc))
                    }
                }

        // The member object is built up front from the elements. It is only sent if every check
        // passes.
        val newMember = loyaltyMemberDetailsService.generateLoyaltyMemberObject(elements)

        // Validate all elements ensuring everything is checked at once
        Single.zip(elements.map { element ->
            element.forceValidation()
        }, Function<Array<Any>, Array<Any>> {
            // The identity combiner keeps every element's result. Zipping all `forceValidation`
            // calls makes each field show its error in the same pass, rather than stopping at the
            // first failure.
            it
        })
                .flatMap { validationResults: Array<Any> ->
                    // Add the terms and conditions validation state to the pack
                    val newList = validationResults.toList() + termsAndConditionsAcceptanceState

                    // The terms state is appended last, so indices below `newList.size - 1` line
                    // up with `formElements`. For example, with 3 fields, if field 1 is the first
                    // invalid one, 1 is emitted.
                    val firstInvalidVidationTokenIndex =
                            newList.indexOfFirst { it is ValidationState.Invalid }

                    // A result of -1 means every field and the checkbox are valid, so the member
                    // is created and logged in through the path for the selected sign-in method.
                    if (firstInvalidVidationTokenIndex == -1) {
                        when (socialSignOnService.getCurrentlySelectedSignInMethod()) {
                            SignInMethod.LOYALTY ->
                                loyaltyService.createNewMemberAndLogin(newMember)
                            else ->
                                socialSignOnService.createNewMemberAndLogin(newMember)
                        }
                    } else {
                        // Only form elements get scrolled to, not the terms and conditions entry
                        if (firstInvalidVidationTokenIndex < newList.size - 1) {
                            // With 3 fields where only the checkbox is invalid, the index is 3,
                            // which equals `size - 1`, so nothing is emitted for scrolling.
                            firstErrorElement.onNext(firstInvalidVidationTokenIndex)
                        }
                        Single.error<Any>(LoyaltyCreateMemberException(
                                LoyaltyCreateMemberExceptionReason.VALIDATION_FAILURE))
                    }
                }
                .doOnEvent { _, _ -> formActivityInProgress.set(false) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { e ->
                    handleCreateLoginError(e)
                }, onSuccess = {
            socialSignOnService.onLoginComplete(activityDestroyed = false)
            navigation.onNext(LoyaltyLoginNavigation.LoginFinished(true))
        }).addTo(disposable)
    }

    /**
     * The fields are enabled and editable only when no request is running and no created-member
     * login has failed.
     */
    private fun updateState(activityInProgress: Boolean, loginFailed: Boolean) {
        formElements.value
                .orEmpty()
                .forEach {
                    it.isEnabled.set(true && !activityInProgress && !loginFailed)
                    it.isEditable.set(true && !activityInProgress && !loginFailed)
                }

        // Empty label while busy, retry label after a failed login for a created member,
        // otherwise the sign up label
        when {
            // For example, when busy the label is empty. After a failed login with no request
            // running it shows the retry label.
            activityInProgress -> buttonText.set("")
            loginFailed -> buttonText.set(stringResources.getString(R.string.loyalty_created_member_but_login_failed_retry_button_label))
            else -> buttonText.set(stringResources.getString(R.string.loyalty_login_signup))
        }
    }

    /**
     * Resets all form state, subscribes the enable/label logic and the terms error flag, shows any
     * pending automatic-creation error, then loads the fields.
     */
    override fun configure() {

        // Needed after `onCleared`, because additions to a disposed container are disposed
        // immediately.
        if (disposable.isDisposed) disposable = CompositeDisposable()

        // Listen for when element's should be disabled or not
        Observable.combineLatest(formActivityInProgress.toRx(),
                formFailedLogin,
                BiFunction<Boolean, Boolean, Unit> { activityInProgress, loginFailed ->
                    updateState(activityInProgress, loginFailed)
                })
                .subscribe {}
                .addTo(disposable)

        // These resets emit through the sources that `combineLatest` has just subscribed to, so
        // `updateState` runs with the reset values.
        formIsValid.set(false)
        formActivityInProgress.set(false)
        termsAndConditionsChecked.set(false)
        formElements.onNext(emptyList())
        formFailedLogin.onNext(false)
        showTermsAndConditionError.set(false)
        header = createFormHeader()

        termsAndConditionsChecked
                .toRx()
                .subscribe {
                    // The terms error is shown whenever the box is unchecked and hidden once it is
                    // checked.
                    showTermsAndConditionError.set(!it)
                }.addTo(disposable)

        // An error left over from member creation inside the sign-on service goes through the same
        // message mapping as a manual submit, which may also put the form in retry mode.
        val phase2CreateMemberError = socialSignOnService.getAutomaticCreateMemberError()
        if (phase2CreateMemberError != null) {
            handleCreateLoginError(phase2CreateMemberError)
        }
        loadForm()
    }

    /**
     * Sets LOADING, then either FAILED on error, or wires validity tracking, publishes the
     * elements and sets LOADED.
     */
    override fun loadForm() {
        formState.set(LOADING)
        val formObservable: Single<List<FormElement<*>>> = loyaltyMemberDetailsService
                .getSignupFormFields()

        formObservable
                .subscribeBy(onError = {
                    formState.set(FAILED)
                }, onSuccess = { elements ->
                    // Get flattened list of the states of all inputs
                    val termsAndConditionsAcceptanceFormObservable = termsAndConditionsChecked.toRx().map {
                        when (it) {
                            true -> ValidationState.Valid
                            // The message is empty because this stream only feeds the
                            // `formIsValid` aggregate. The visible terms error comes from
                            // `showTermsAndConditionError`.
                            false -> ValidationState.Invalid("")
                        }
                    }

                    val allEl = mutableListOf<Observable<ValidationState>>()
                    elements.forEach {
                        // The order of sources is the fields first, with the terms state added
                        // last.
                        allEl += it.validationState
                    }
                    allEl += termsAndConditionsAcceptanceFormObservable
                    // With an external provider, fields that already have input are validated straight away
                    val validateImmediately = socialSignOnService
                            .getCurrentlySelectedSignInMethod() != SignInMethod.LOYALTY

                    if (validateImmediately) {
                        // Only fields that already hold input are validated, which fits fields
                        // pre-filled from an external provider. Empty fields are not flagged
                        // before the user touches them.
                        elements.filter {
                            it.input.get() != null
                        }.forEach {
                            it.forceValidation(validateImmediately)
                        }
                    }

                    // Combine the latest states and report true if all are valid, otherwise false
                    Observable.combineLatest(allEl, Function<Array<Any>, Boolean> { viewModels ->
                        viewModels.all {
                            when (it) {
                                is ValidationState.Valid -> true
                                else -> false
                            }
                        }
                    }).subscribe({
                        formIsValid.set(it)
                    })
                            .addTo(disposable)

                    formElements.onNext(elements)
                    formState.set(LOADED)
                }).addTo(disposable)
    }

    /**
     * Stops every subscription held by `disposable`, including form loading and in-flight sign-up
     * or login requests.
     */
    public override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }

    /**
     * Clears the external provider's partial sign-on state when the user backs out of the form.
     */
    override fun onBack() {
        // Clear the external provider's partial sign-on state
        socialSignOnService.clearSocialSignOnPartialState()
    }

    // NOTE: if there is an ongoing login failure, this will retry the login for the created member
    override fun onButtonClick() {
        // Set before either path runs, so `updateState` locks the fields and blanks the label
        // while the request is pending.
        formActivityInProgress.set(true)
        // The same button either retries the login for a created member or submits the form for a
        // new member.
        if (formFailedLogin.value.orFalse()) {
            retryLogin()
        } else {
            // submit selected form elements to create the loyalty member
            submitForm()
        }
    }

    override fun showTermsAndConditions() {
        val signupTermsAndConditionsUrl = loyaltySettings.getSignupTermsAndConditionsUrl()
        // A null or blank URL does nothing. Otherwise the page opens in a web view with HTTPS
        // enabled.
        if (!signupTermsAndConditionsUrl.isNullOrBlank()) {
            navigationController.showWebView(signupTermsAndConditionsUrl, isHttpsEnabled = true)
        }
    }
}
