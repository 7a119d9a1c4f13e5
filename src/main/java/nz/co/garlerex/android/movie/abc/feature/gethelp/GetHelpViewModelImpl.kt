/*
 * Drives a help-request form for one booking. It restores a stored draft topic and comment, lets
 * the user edit the comment in a modal text entry, and sends the request with the booking fetched
 * from the repository. configure must run first because it sets the booking id that getHelp reads.
 * Each state change flows through updateState into configWaitingState, which sets formState, the
 * editing and finished flags, and the result texts and icon. A draft is kept in GetHelpService
 * between visits and cleared once a request completes.
 */
package nz.co.garlerex.android.movie.abc.feature.gethelp

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.google.inject.Inject

import io.reactivex.internal.functions.Functions
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.GetHelpService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.Theme
import nz.co.garlerex.android.movie.abc.feature.BaseViewModel
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.login.UserNotificationSettings
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryModel
import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import nz.co.garlerex.android.movie.abc.models.HelpTopic

/**
 * Holds at most one running request in disposable; each configure or getHelp call disposes the
 * previous one before going on.
 */
class GetHelpViewModelImpl @Inject constructor(private val stringResources: StringResources,
                                               private val navigationController: NavigationController,
                                               private val getHelpService: GetHelpService,
                                               private val dialogManager: DialogManager,
                                               private val userNotificationSettings: UserNotificationSettings,
                                               private val bookingsRepository: BookingsRepository,
                                               private val loyaltyService: LoyaltyService) : BaseViewModel(), GetHelpViewModel {

    /**
     * Set only by configure. getHelp reads it, so calling getHelp before configure throws for an
     * uninitialized lateinit property.
     */
    private lateinit var bookingId: String

    override val formState = ObservableField<GetHelpViewModel.GetHelpState>(GetHelpViewModel.GetHelpState.STATE_IDLE)

    override val ongoingDescription = ObservableField<String>()

    override val ongoingTitle = ObservableField<String>()

    override val inputComments = ObservableField<String>()

    override val isEditingStatue = ObservableBoolean(true)

    override val isFinishedStatus = ObservableBoolean(false)

    override val title = ObservableField<String>()

    override val confirmButtonText = ObservableField<String>()

    override val visibilityChangedEvent = PublishSubject.create<Boolean>()

    override val titleIcon = ObservableInt()

    override val message = ObservableField<String>()

    /**
     * Reset to -1 each time getHelp starts.
     */
    override var lastSelectedIndex = -1

    private fun configWaitingState(state: GetHelpViewModel.GetHelpState) {

        this.formState.set(state)
        // These comparisons follow the enum's declaration order. Every state up to STATE_SELECTED
        // counts as editing, and every state from STATE_COMPLETED on counts as finished; any state
        // between them sets both flags false.
        isEditingStatue.set(state <= GetHelpViewModel.GetHelpState.STATE_SELECTED)
        isFinishedStatus.set(state >= GetHelpViewModel.GetHelpState.STATE_COMPLETED)
        notifyChange()
        when (state) {
            GetHelpViewModel.GetHelpState.STATE_COMPLETED -> {
                ongoingTitle.set(stringResources.getString(R.string.get_help_accepted_title))
                ongoingDescription.set(stringResources.getString(R.string.get_help_accepted_message))
                confirmButtonText.set(stringResources.getString(R.string.general_ok))
                titleIcon.set(R.drawable.ic_get_help_completed)
                // Completion clears the stored draft. A later configure then finds topic
                // UNAVAILABLE and an empty comment, so it opens idle with no comment restored.
                getHelpService.updateGetHelpForm(GetHelpModel(HelpTopic.UNAVAILABLE, ""))
            }
            GetHelpViewModel.GetHelpState.STATE_NETWORK_ERROR -> {
                ongoingTitle.set(stringResources.getString(R.string.get_help_error_title))
                ongoingDescription.set(stringResources.getString(R.string.get_help_error_message))
                confirmButtonText.set(stringResources.getString(R.string.payment_retry))
                titleIcon.set(R.drawable.ic_get_help_error)
            }
            // Uses the same title and message as the network error but an OK button, because
            // confirm retries only on STATE_NETWORK_ERROR and otherwise dismisses.
            GetHelpViewModel.GetHelpState.STATE_RESPONSE_ERROR -> {
                ongoingTitle.set(stringResources.getString(R.string.get_help_error_title))
                ongoingDescription.set(stringResources.getString(R.string.get_help_error_message))
                confirmButtonText.set(stringResources.getString(R.string.general_ok))
                titleIcon.set(R.drawable.ic_get_help_no_response)
            }
            else -> {
            }
        }

    }

    /**
     * Starts as an empty CompositeDisposable so configure and getHelp can call dispose before any
     * request exists; getHelp then replaces it with the new chain's subscription.
     */
    private var disposable: Disposable = CompositeDisposable()
    /**
     * Sent as the request topic. It stays OTHER unless updateState receives a topic other than
     * UNAVAILABLE.
     */
    private var selectedCategory: HelpTopic = HelpTopic.OTHER

    private fun saveComments(comments: String) {
        val model = getHelpService.retrieveGetHelpForm()
        // Keeps the stored topic and replaces only the comment. With no stored draft the topic
        // becomes UNAVAILABLE, which configure later treats as idle.
        val updatedModel = if (model != null) {
            GetHelpModel(model.helpTopic, comments)
        } else {
            GetHelpModel(HelpTopic.UNAVAILABLE, comments)
        }
        getHelpService.updateGetHelpForm(updatedModel)
    }

    override fun configure(bookingId: String) {
        updateState(GetHelpViewModel.GetHelpState.STATE_IDLE)
        // Disposing stops the callbacks of a request still running from an earlier call, so they
        // do not change this form's state.
        disposable.dispose()
        title.set(stringResources.getString(R.string.get_help_form_title))
        this.bookingId = bookingId
        // each form starts with no comment; a stored one is restored below
        inputComments.set("")
        // When help is not available the form goes straight to the completed screen, which also
        // clears the stored draft.
        if (getHelpService.isGetHelpAvailable()) {
            val model = getHelpService.retrieveGetHelpForm()
            if (model != null) {
                // A draft with a real topic opens as STATE_SELECTED and that topic becomes
                // selectedCategory. A draft with UNAVAILABLE opens idle and leaves
                // selectedCategory unchanged.
                if (model.helpTopic != HelpTopic.UNAVAILABLE) {
                    updateState(GetHelpViewModel.GetHelpState.STATE_SELECTED, model.helpTopic)
                } else {
                    updateState(GetHelpViewModel.GetHelpState.STATE_IDLE, model.helpTopic)
                }

                if (!model.userComment.isNullOrEmpty()) {
                    inputComments.set(model.userComment)
                }
            }
        } else {
            updateState(GetHelpViewModel.GetHelpState.STATE_COMPLETED)
        }

    }

    override fun confirm() {
        // Only the network error screen's button retries; in every other state the button closes
        // the form.
        if (formState.get() == GetHelpViewModel.GetHelpState.STATE_NETWORK_ERROR) {
            getHelp()
        } else {
            dismiss()
        }
    }

    override fun dismiss() {
        // Emits false to subscribers of visibilityChangedEvent; nothing in this class emits true.
        visibilityChangedEvent.onNext(false)
    }

    override fun editMessageRequest() {

        val title = stringResources.getString(R.string.get_help_form_title)
        val hint = "${stringResources.getString(
                R.string.get_help_form_comment_text_entry_placeholder)}..."
        val currentComment = inputComments.get()
        val limit = 349
        // The entered text is saved both to inputComments and to the stored draft, so a later
        // configure restores it. This subscription is not kept in disposable, and its errors go to
        // Functions.ERROR_CONSUMER instead of changing the form state.
        navigationController.showTextEntry(ModalTextEntryModel(title, hint, currentComment, limit, Theme.DARK)).subscribe({ comments ->
            inputComments.set(comments)
            saveComments(comments)
            notifyChange()
        }, Functions.ERROR_CONSUMER)

    }

    override fun getHelp() {
        // Drops any earlier request chain so only one submission is followed at a time.
        disposable.dispose()
        lastSelectedIndex = -1
        // Runs before isPushEnabledBySystem is read below to choose the branch; the dialog branch
        // reads the flag again when sending.
        userNotificationSettings.checkPushEnabledBySystem()
        val isLoyaltyLoggedIn = loyaltyService.isMemberLoggedIn()
        // A member id is passed to getBooking only when a loyalty member is logged in; otherwise
        // null is passed.
        val loyaltyMemberId = if (isLoyaltyLoggedIn) loyaltyService.loyaltyMemberId else null

        if (!userNotificationSettings.isPushEnabledBySystem()) {
            val appName = stringResources.getString(R.string.app_name)
            // The dialog comes before any network work. When it yields -1L the chain opens
            // notification settings and stops; any other choice goes on to fetch the booking and
            // send the request with the current push flag.
            disposable = dialogManager.showAlertDialog(
                    stringResources.getString(R.string.get_help_allow_push_prompt_title, appName),
                    stringResources.getString(R.string.get_help_allow_push_prompt_message, appName),
                    stringResources.getString(R.string.open_settings),
                    stringResources.getString(R.string.no_thanks))
                    .doOnSuccess { choice ->
                        if (choice == -1L) {
                            navigationController.gotoSystemNotificationSettings()
                            // Ends the chain after opening the settings; the error handler ignores this message
                            throw Throwable("setting")
                        }
                    }
                    .flatMap {
                        // Here the waiting state is set only after the dialog closes, while the
                        // other branch sets it before fetching.
                        updateState(GetHelpViewModel.GetHelpState.STATE_WAITING)
                        bookingsRepository.getBooking(bookingId,loyaltyMemberId)
                    }
                    .flatMapCompletable { booking ->
                        getHelpService.getHelp(GetHelpModel(selectedCategory, inputComments.get()),
                                booking, userNotificationSettings.isPushEnabledBySystem())
                    }
                    .subscribeBy(
                            onError = {
                                if (it.message != "setting") {
                                    // The "setting" throwable ends the chain quietly, so opening
                                    // settings leaves formState unchanged. Any other failure shows
                                    // the retryable network error.
                                    updateState(GetHelpViewModel.GetHelpState.STATE_NETWORK_ERROR)
                                }
                            },
                            onComplete = {
                                updateState(GetHelpViewModel.GetHelpState.STATE_COMPLETED)
                            }
                    )
        } else {
            // With push already enabled the form shows waiting at once, and getHelp is called
            // without the push flag.
            updateState(GetHelpViewModel.GetHelpState.STATE_WAITING)

            disposable = bookingsRepository.getBooking(bookingId,loyaltyMemberId)
                    .flatMapCompletable { booking ->
                        getHelpService.getHelp(GetHelpModel(selectedCategory, inputComments.get()),
                                booking)
                    }
                    .subscribeBy(
                            onError = {
                                print(it.message)
                                updateState(GetHelpViewModel.GetHelpState.STATE_NETWORK_ERROR)
                            },
                            onComplete = {
                                updateState(GetHelpViewModel.GetHelpState.STATE_COMPLETED)
                            }
                    )
        }
    }

    /**
     * Built anew on every read. It is true when a topic is selected or the comment is non-empty;
     * for example, STATE_IDLE with comment "x" enables submit, while STATE_IDLE with a null or
     * empty comment does not.
     */
    override val isEnableSubmit: ObservableBoolean
        get() = ObservableBoolean((formState.get() == GetHelpViewModel.GetHelpState.STATE_SELECTED)
                    || (inputComments.get() != null && inputComments.get() != ""))

    override fun updateState(state: GetHelpViewModel.GetHelpState, selectedCategory: HelpTopic) {

        configWaitingState(state)
        // UNAVAILABLE means no topic, so it never overwrites the previous selection.
        if (selectedCategory != HelpTopic.UNAVAILABLE) {
            this.selectedCategory = selectedCategory
        }

    }

}
