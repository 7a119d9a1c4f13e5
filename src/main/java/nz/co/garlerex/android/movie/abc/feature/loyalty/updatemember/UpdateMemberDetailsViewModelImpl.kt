/*
 * Drives a loyalty member update form by fetching its fields, tracking whether every field is
 * valid, and sending the edited member to the loyalty service. configure resets the shared
 * observable state, then calls loadForm, which publishes the fields through formElements and feeds
 * their validation states into formIsValid. submitForm forces every field to validate, turns the
 * first Invalid state into an UpdateMemberException, and otherwise updates the member.
 * handleUpdateMemberError maps failures to text on submitResult. All subscriptions share one
 * CompositeDisposable, which onCleared disposes.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationState
import nz.co.garlerex.android.movie.abc.feature.loyalty.services.LoyaltyMemberDetailsService
import nz.co.garlerex.android.movie.abc.utils.toRx

class UpdateMemberDetailsViewModelImpl @Inject constructor(
    private val loyaltyMemberDetailsService: LoyaltyMemberDetailsService,
    private val loyaltyService: LoyaltyService,
    private val stringResources: StringResources
) : ViewModel(), UpdateMemberDetailsViewModel {
    /**
     * Carries user-facing error text; configure pushes an empty string to clear it, and validation
     * failures emit nothing here.
     */
    override val submitResult: PublishSubject<String> = PublishSubject.create()
    override val formElements: BehaviorSubject<List<FormElement<*>>> = BehaviorSubject.createDefault(emptyList())
    override val formIsValid: ObservableBoolean = ObservableBoolean(false)
    /**
     * An empty string means no load failure; loadForm resets it before each fetch.
     */
    override val loadingFailed: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    override val loading: ObservableBoolean = ObservableBoolean(false)
    override val submitting: ObservableBoolean = ObservableBoolean(false)
    override val submitSuccess: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Blanked when a submit starts and restored only on error, so after a success it stays empty.
     */
    override val buttonText = ObservableField(stringResources.getString(R.string.menu_heading_update_details))

    private var disposable = CompositeDisposable()

    override fun configure() {
        // A disposed CompositeDisposable disposes anything added to it at once, so after onCleared
        // a fresh one is needed for the new subscriptions to live.
        if (disposable.isDisposed) {
            disposable = CompositeDisposable()
        }

        formIsValid.set(false)
        loading.set(false)
        submitting.set(false)
        loadingFailed.onNext("")
        submitResult.onNext("")
        buttonText.set(stringResources.getString(R.string.menu_heading_update_details))

        // Form inputs are disabled while a submit is in progress
        submitting.toRx().subscribeBy(onError = {}, onNext = { submitting ->
            formElements.value?.forEach {
                // Reads formElements.value when the flag changes, so only fields already published
                // are enabled or disabled.
                it.isEnabled.set(!submitting)
            }
        }).addTo(disposable)

        loadForm()
    }

    override fun loadForm() {
        loading.set(true)
        loadingFailed.onNext("")

        // Both outcomes clear loading. On failure formElements is emptied, which makes submitForm
        // return early, and the error's own message wins over the generic string. On success
        // combineLatest gives true only after every field has emitted and all are Valid; for
        // example, states Valid and Invalid give false.
        loyaltyMemberDetailsService
                .getMemberUpdateFields()
                .subscribeBy(onError = { error ->
                    val errorMessage = error.message ?: stringResources.getString(R.string.loyalty_member_update_form_loading_error)
                    formElements.onNext(emptyList())
                    loadingFailed.onNext(errorMessage)
                    loading.set(false)
                }, onSuccess = { formFields: List<FormElement<*>> ->
                    Observable
                            .combineLatest(formFields.map { it.validationState }) { allInputValidationStates ->
                                allInputValidationStates.all { it == ValidationState.Valid }
                            }
                            .subscribe { isValid ->
                                formIsValid.set(isValid)
                            }.addTo(disposable)

                    formElements.onNext(formFields)
                    loading.set(false)
                }).addTo(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }

    override fun submitForm() {
        // Returns without doing anything if no fields are loaded.
        val formElements = formElements.value ?: return
        if (formElements.isEmpty()) {
            return
        }

        // A missing member is reported as UNKNOWN with an empty message, so only the generic error
        // text is shown.
        val startingLoyaltyMember = loyaltyService.getLoyaltyMember()
        if (startingLoyaltyMember == null) {
            // This shouldn't happen. If it does something has gone wrong
            handleUpdateMemberError(UpdateMemberException(UpdateMemberExceptionReason.UNKNOWN))
            return
        }

        submitting.set(true)
        buttonText.set("")

        // The updated member is built from the current field values before validation runs.
        val updatedMember = loyaltyMemberDetailsService.updateLoyaltyMemberObject(formElements, startingLoyaltyMember)

        // zip waits for every field's forced validation and passes the array of states on.
        Single.zip(formElements.map { it.forceValidation() }) {
            it
        }.flatMap {
            val anyInvalid = it.any { it is ValidationState.Invalid }
            if (anyInvalid) {
                // Only the first Invalid field's message is used, and a null message becomes an
                // empty string.
                val errorMessage = it.first { it is ValidationState.Invalid } as ValidationState.Invalid
                return@flatMap Single.error(
                        UpdateMemberException(
                                reason = UpdateMemberExceptionReason.VALIDATION_FAILURE,
                                message = errorMessage.errorMessage ?: ""
                        )
                )
            }

            // Reached only when no state is Invalid; its result becomes the success or error seen
            // below.
            loyaltyService.updateLoyaltyMember(updatedMember)
        }.doOnEvent { _, _ ->
            submitting.set(false)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = { error ->
            handleUpdateMemberError(error)
            buttonText.set(stringResources.getString(R.string.menu_heading_update_details))
        }, onSuccess = {
            this.submitSuccess.onNext(Unit)
        }).addTo(disposable)
    }

    private fun handleUpdateMemberError(error: kotlin.Throwable) {
        val message = when (error) {
            is UpdateMemberException -> when (error.reason) {
                UpdateMemberExceptionReason.VALIDATION_FAILURE -> null
                UpdateMemberExceptionReason.NETWORK_ERROR -> stringResources.getString(R.string.message_generic_network_error)
                // Appends a non-empty exception message on a new line, for example the generic
                // text followed by a new line and "Timeout".
                UpdateMemberExceptionReason.UNKNOWN -> {
                    var baseMessage = stringResources.getString(R.string.loyalty_update_member_error_generic)
                    if(!error.message.isNullOrEmpty()) {
                        baseMessage += "\n${error.message}"
                    }
                    baseMessage
                }
            }
            else -> stringResources.getString(R.string.loyalty_update_member_unknown_error_message)
        }

        // Null only for validation failures, which send no message.
        if (message != null) {
            submitResult.onNext(message)
        }
    }


}
