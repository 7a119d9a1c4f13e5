/*
 * Backs the feedback form. On construction it prefills the email for a logged-in loyalty member,
 * records device and app details, loads cinemas into two parallel option lists, and attaches
 * validators to the email, message and option fields. submit() drives a FeedbackState machine: the
 * first tap turns on live validation, a VALID or SUBMIT_FAILED state sends a Feedback built from
 * the fields, and after a success the next tap dismisses the form. Validators write into the error
 * fields, and checkValidationErrors reads those to set the state and submitEnabled. Every Rx
 * subscription goes into one CompositeDisposable, which onCleared releases.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

import android.os.Build
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.regex.Pattern
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.FeedbackAnalyticsHelper
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.validation.RegexStringValidator
import nz.co.garlerex.android.movie.abc.feature.validation.RequiredAdvancedSpinnerSelectedValidator
import nz.co.garlerex.android.movie.abc.feature.validation.RequiredStringValidator
import nz.co.garlerex.android.movie.abc.feature.validation.ValidatedObservableField
import nz.co.garlerex.android.movie.abc.models.Cinema

/**
 * The view model for the feedback form
 */
class FeedbackViewModelImpl @Inject constructor(
        private val loyaltyService: LoyaltyService,
        private val feedbackService: FeedbackService,
        private val stringResources: StringResources,
        private val cinemaService: CinemaService,
        private val uiFlowSettings: UiFlowSettings,
        analyticsService: IAnalyticsService
) : ViewModel(), FeedbackViewModel {

    // Observable items for sending events to the view
    override val submitFailed: PublishSubject<String> = PublishSubject.create()
    /**
     * Unlike the other two subjects, a BehaviorSubject replays its last success event to a view
     * that subscribes after the send completed.
     */
    override val submitSuccess: BehaviorSubject<Unit> = BehaviorSubject.create()
    override val dismissForm: PublishSubject<Unit> = PublishSubject.create()

    private val feedbackAnalyticsHelper = FeedbackAnalyticsHelper(analyticsService)

    // VM observables
    override val email: ValidatedObservableField<String> = ValidatedObservableField()
    override val message: ValidatedObservableField<String> = ValidatedObservableField()
    override val selectedFeedbackOptionIndex: ValidatedObservableField<Int> = ValidatedObservableField()
    override val feedbackOptionsEmpty: ObservableBoolean = ObservableBoolean(true)
    override val feedbackOptionEntries: ObservableList<String> = ObservableArrayList()
    override val buttonMessage: ObservableField<String> = ObservableField()
    override val emailError: ObservableField<String> = ObservableField()
    override val messageError: ObservableField<String> = ObservableField()
    override val feedbackOptionError: ObservableField<String> = ObservableField()
    override val deviceModel: ObservableField<String> = ObservableField()
    override val androidVersion: ObservableField<String> = ObservableField()
    override val appVersion: ObservableField<String> = ObservableField()
    /**
     * Starts true, so the button can be tapped before any validation has run;
     * checkValidationErrors controls it from then on.
     */
    override val submitEnabled: ObservableBoolean = ObservableBoolean(true)
    override val submitInProgress: ObservableBoolean = ObservableBoolean(false)
    override val mainMenuVisibility: ObservableInt = ObservableInt(View.VISIBLE)

    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Kept in the same order as feedbackOptionEntries, so spinner entry i matches option i here;
     * submit reads it with the spinner's offset of 2.
     */
    private val feedbackOptions: MutableList<FeedbackOption>
    private val sendFeedbackButtonText: String
    /**
     * Starts INVALID, and only submit and checkValidationErrors change it.
     */
    private var state = FeedbackState.INVALID
    /**
     * Set on the first submit, so error texts appear only once the user has tried to send.
     */
    private var validatedFirstTime: Boolean = false

    init {
        // Assigned before populateForm because the cinema subscriber adds to this list, possibly
        // before populateForm returns.
        this.feedbackOptions = ArrayList()
        sendFeedbackButtonText = stringResources.getString(R.string.feedback_form_send_feedback)

        populateForm()
        setupEmailValidation()
        setupMessageValidation()
        setupFeedbackOptionValidation()
    }

    override fun onCleared() {
        // Disposes the cinema load and any send still in flight, so their callbacks no longer
        // touch this object.
        disposables.dispose()
        super.onCleared()
    }

    override fun submit() {

        /**
         * assume we've actually seen the prompt since they've made it here
         * so do not prompt again
         */
        feedbackService.setShouldAskForFeedback(false)

        /**
         * If we haven't validated the form yet, then mark it so, and validate, so we can turn on validation errors,
         * and show them to the user
         */
        if (!validatedFirstTime) {
            validatedFirstTime = true
            validate()
        }

        // INVALID re-runs validation to refresh the errors. VALID and SUBMIT_FAILED both send, so
        // the same tap retries a failed send. After a success the tap dismisses the form, and taps
        // during SUBMITTING are ignored.
        when (state) {
            FeedbackState.INVALID ->
                validate()
            FeedbackState.VALID,
            FeedbackState.SUBMIT_FAILED -> {

                // Moving to SUBMITTING first turns later taps and field edits into no-ops until
                // the send ends.
                state = FeedbackState.SUBMITTING
                submitInProgress.set(true)
                buttonMessage.set("")

                val feedback = Feedback()
                feedback.emailAddress = email.get()
                feedback.message = message.get()
                // With a single option, populateForm has already preselected it, and that option
                // is used directly.
                if (feedbackOptions.size == 1) {
                    feedback.option = feedbackOptions[0]
                } else {
                    // validation in spinner filter position 0 and 1, so everything should be >= 2
                    // 2 is the first elements in the list
                    val selectedFeedbackOptionIndex = selectedFeedbackOptionIndex.get() ?: 2
                    // Example: spinner index 3 maps to feedbackOptions[1]. A null index falls back
                    // to 2, the first option.
                    feedback.option = feedbackOptions[selectedFeedbackOptionIndex - 2]
                }

                // On error the state becomes SUBMIT_FAILED, the button text is restored, and the
                // service's message for the error goes out on submitFailed. On completion the
                // state becomes SUBMIT_SUCCEEDED, the menu hides, the button shows the done text,
                // the submission is tracked and submitSuccess fires.
                feedbackService.sendFeedback(feedback)
                    .doOnTerminate {
                        // Runs on both error and completion, so the progress flag clears either
                        // way.
                        submitInProgress.set(false)
                    }
                    .subscribeBy(onError = { error ->

                        state = FeedbackState.SUBMIT_FAILED
                        buttonMessage.set(sendFeedbackButtonText)

                        val errorMessage = feedbackService.getErrorMessage(error)
                        submitFailed.onNext(errorMessage)
                    }, onComplete = {
                        state = FeedbackState.SUBMIT_SUCCEEDED
                        mainMenuVisibility.set(View.GONE)
                        buttonMessage.set(stringResources.getString(R.string.general_done))

                        feedbackAnalyticsHelper.trackSubmittedFeedbackForm()

                        submitSuccess.onNext(Unit)
                    })
                    .addTo(disposables)
            }
            FeedbackState.SUBMIT_SUCCEEDED ->
                dismissForm.onNext(Unit)
            FeedbackState.SUBMITTING -> Unit
        }
    }

    /**
     * Derives state and submitEnabled from the error fields and returns whether the form is valid.
     * Because it overwrites state, an edit after a failed send moves the state back to VALID or
     * INVALID.
     */
    private fun checkValidationErrors(): Boolean {
        val valid: Boolean
        if (hasValidationErrors()) {
            state = FeedbackState.INVALID
            submitEnabled.set(false)
            valid = false
        } else {
            state = FeedbackState.VALID
            submitEnabled.set(true)
            valid = true
        }

        return valid
    }

    private fun hasValidationErrors(): Boolean {
        // Each field's errorDisplay points at one of these, so any non-null text means that field
        // failed a validator.
        return emailError.get() != null ||
                messageError.get() != null ||
                feedbackOptionError.get() != null
    }

    private fun populateForm() {
        // A logged-in member's email prefills the field; if the member is null, the field is set
        // to null.
        if (loyaltyService.isMemberLoggedIn()) {
            val loyaltyMember = loyaltyService.getLoyaltyMember()

            // get member details
            email.set(loyaltyMember?.email)
        }
        val cinemas = cinemaService.getCinemasSingle(true, false)

        buttonMessage.set(sendFeedbackButtonText)

        deviceModel.set(Build.BRAND + " " + Build.MODEL)

        // print android OS version e.g. "4.4.2,1245678"
        androidVersion.set(Build.VERSION.RELEASE + "," + Build.VERSION.INCREMENTAL)

        appVersion.run {
            set("5.08.700")
        }

        // An optional general entry goes first, then one entry per cinema. Each goes into both
        // lists in step so their indices stay aligned.
        cinemas.subscribe({ cinemaList ->
            if (!uiFlowSettings.hideGeneralFeedbackOption()) {
                val generalCinema = Cinema().apply {
                    name = stringResources.getString(R.string.feedback_form_option_general_feedback)
                    id = "N/A"
                }

                // Add a "flexible" feedback type to the front of the feedbackOptions
                // The id is unimportant
                feedbackOptions.add(FeedbackOption(FeedbackType.GENERAL, generalCinema))
                feedbackOptionEntries.add(stringResources.getString(R.string.feedback_form_option_general_feedback))
            }

            for (c in cinemaList) {
                feedbackOptions.add(FeedbackOption(FeedbackType.CINEMA, c))
                feedbackOptionEntries.add(c.name)
            }

            when {
                // Example: with the general option hidden and one cinema returned, the size is 1,
                // so spinner index 2 is preselected and the user need not choose.
                feedbackOptions.size < 1 -> {
                    feedbackOptionsEmpty.set(true)
                }
                feedbackOptions.size == 1 -> {
                    selectedFeedbackOptionIndex.set(2)
                    feedbackOptionsEmpty.set(false)
                }
                else -> {
                    feedbackOptionsEmpty.set(false)
                }
            }
        }, {
            // error fetching the cinema list, no options to show
            feedbackOptionsEmpty.set(true)
        })
                .addTo(disposables)
    }

    private fun setupEmailValidation() {
        // Email validator failures are written to emailError, which hasValidationErrors reads.
        email.errorDisplay = emailError

        // not empty
        email.validators.add(RequiredStringValidator(stringResources.getString(R.string.feedback_email_address_required)))

        // valid email format
        val validEmailAddress = Pattern.compile("[a-zA-Z\u0430-\u044F\u0410-\u042F\u0451\u04010-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z\u0430-\u044F\u0410-\u042F\u0451\u04010-9][a-zA-Z\u0430-\u044F\u0410-\u042F\u0451\u04010-9\\-]{0,64}" +
                "(" +
                "\\.[a-zA-Z\u0430-\u044F\u0410-\u042F\u0451\u04010-9][a-zA-Z\u0430-\u044F\u0410-\u042F\u0451\u04010-9\\-]{1,25}" +
                ")+")

        // The required check is added first, then the format check. The pattern needs 1 to 256
        // local-part characters, an @, a first domain label of 1 to 65 characters that does not
        // start with a hyphen, then one or more dot-prefixed labels of 2 to 26 characters.
        email.validators.add(
                RegexStringValidator(
                        stringResources.getString(R.string.feedback_email_invalid),
                        validEmailAddress))
    }

    private fun setupFeedbackOptionValidation() {
        selectedFeedbackOptionIndex.errorDisplay = feedbackOptionError
        selectedFeedbackOptionIndex.validators.add(RequiredAdvancedSpinnerSelectedValidator(stringResources.getString(R.string.feedback_form_select_cinema_error)))
    }

    private fun setupMessageValidation() {
        message.errorDisplay = messageError

        // not empty
        message.validators.add(RequiredStringValidator(stringResources.getString(R.string.feedback_message_required)))
    }

    /**
     * Registered once, from the first validate(), so each later edit recomputes the state and
     * submit enablement, except while a send is in flight or after it has succeeded.
     */
    private fun setupSubmitStateBasedOnValidation() {
        val validationChanged = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // Without this guard, an edit during a send or after a success would reset the
                // state through checkValidationErrors. That would re-enable submit, allowing a
                // second send or undoing the done state.
                if (state != FeedbackState.SUBMITTING && state != FeedbackState.SUBMIT_SUCCEEDED) {
                    checkValidationErrors()
                }
            }
        }

        // One callback watches all three fields, so any edit re-evaluates the whole form.
        email.addOnPropertyChangedCallback(validationChanged)
        message.addOnPropertyChangedCallback(validationChanged)
        selectedFeedbackOptionIndex.addOnPropertyChangedCallback(validationChanged)
    }

    private fun validate(): Boolean {
        // The first call only turns on validate-on-change for the three fields and registers the
        // callback. Later calls run each field's validators directly, and either way the state is
        // then recomputed from the error fields.
        if (!email.validateOnChange) {
            email.validateOnChange = true
            message.validateOnChange = true
            selectedFeedbackOptionIndex.validateOnChange = true
            setupSubmitStateBasedOnValidation()
        } else {
            email.validate()
            message.validate()
            selectedFeedbackOptionIndex.validate()
        }

        return checkValidationErrors()
    }

    /**
     * INVALID and VALID follow validation, and SUBMITTING lasts for one send. SUBMIT_FAILED allows
     * a retry, and SUBMIT_SUCCEEDED makes the next submit dismiss the form.
     */
    enum class FeedbackState {
        INVALID, VALID, SUBMITTING, SUBMIT_FAILED, SUBMIT_SUCCEEDED
    }
}
