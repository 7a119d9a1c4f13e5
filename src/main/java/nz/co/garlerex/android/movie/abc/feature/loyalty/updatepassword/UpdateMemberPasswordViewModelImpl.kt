/*
 * Backs a change-password form. `configure` loads the form elements, ties their enabled state and
 * the button label to `formActivityInProgress`, and keeps `formIsValid` in step with all the
 * elements' validation states. `submitForm` forces validation on every element, sends the change
 * request with the old password, and reports the outcome through `updatePasswordSuccess` or
 * `updatePasswordError`. `configure` must run before `submitForm`, because `formElements` is
 * lateinit.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationState
import nz.co.garlerex.android.movie.abc.feature.loyalty.services.LoyaltyMemberDetailsService
import nz.co.garlerex.android.movie.abc.utils.toRx

class UpdateMemberPasswordViewModelImpl @Inject constructor(
    private val loyaltyMemberDetailsService: LoyaltyMemberDetailsService,
    private val loyaltyService: LoyaltyService,
    private val stringResources: StringResources
) : ViewModel(), UpdateMemberPasswordViewModel {

    /**
     * Holds every subscription made here. It is disposed in `onCleared` and rebuilt by `configure`
     * if already disposed.
     */
    private lateinit var disposable: CompositeDisposable

    override lateinit var formElements: List<FormElement<*>>

    override val formActivityInProgress: ObservableBoolean = ObservableBoolean(false)

    override val buttonText: ObservableField<String> = ObservableField()

    override val formIsValid: ObservableBoolean = ObservableBoolean(false)

    override val updatePasswordSuccess: PublishSubject<Unit> = PublishSubject.create()

    override val updatePasswordError: PublishSubject<String> = PublishSubject.create()

    init {
        disposable = CompositeDisposable()
    }

    override fun configure() {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // needed before new subscriptions are added.
        if (disposable.isDisposed) {
            disposable = CompositeDisposable()
        }

        formElements = loyaltyMemberDetailsService.getChangePasswordFields()

        // Each progress change enables or disables all fields and blanks the button label while a
        // request runs.
        val observableDisposable = formActivityInProgress.toRx()
            .subscribe { isInProgress ->
                formElements.forEach {
                    it.isEnabled.set(!isInProgress)
                }
                buttonText.set(if (isInProgress) "" else stringResources.getString(R.string.loyalty_update_password_button_label))
            }

        disposable.add(observableDisposable)
        // `set` alone does not notify when the value is already false, so `notifyChange` pushes
        // the initial state through the subscription above.
        formActivityInProgress.set(false)
        formActivityInProgress.notifyChange()

        // `combineLatest` emits only after every element has produced a state. With three fields
        // where two are Valid and one is not, `formIsValid` becomes false.
        val formValidStateObservable  = Observable.combineLatest(formElements.map { it.validationState }) { allValidationStates ->
            allValidationStates.all { it == ValidationState.Valid }
        }.subscribe(formIsValid::set)

        disposable.add(formValidStateObservable)
    }

    override fun submitForm() {
        // The form values are applied to the result of `copy()` rather than to the member object
        // the service returns. A missing member is reported as an UNKNOWN error.
        val memberCopy = loyaltyService.getLoyaltyMember()?.copy()
        if(memberCopy == null) {
            val throwable = UpdateMemberPasswordException(UpdateMemberPasswordExceptionReason.UNKNOWN)

            handleUpdatePasswordError(throwable)
            return
        }

        // This runs before validation, so the updated member is built even when validation later
        // fails.
        val updatedMember = loyaltyMemberDetailsService.updateLoyaltyMemberObject(formElements, memberCopy)

        formActivityInProgress.set(true)

        // `zip` waits until every element has finished its forced validation before deciding.
        val validateAllFields = Single.zip(formElements.map {  it.forceValidation() }) { allValidStates ->
            allValidStates
        }.flatMap { validationStates ->
            val allFormatsValid = validationStates.all { it == ValidationState.Valid }

            if (allFormatsValid) {
                // The old password comes from the element whose field type is "OldPassword".
                val password = formElements.firstOrNull {
                    it.formField.type == "OldPassword"
                }?.input?.get() as String

                loyaltyService.changeMemberPassword(updatedMember, password)
            } else {
                // The thrown exception goes to `handleUpdatePasswordError`, which emits no message
                // for VALIDATION_ERROR.
                throw UpdateMemberPasswordException(UpdateMemberPasswordExceptionReason.VALIDATION_ERROR)
            }
        }.doOnEvent { _, _ ->
            formActivityInProgress.set(false)
        }.subscribe({
            updatePasswordSuccess.onNext(Unit)
        }, this::handleUpdatePasswordError)

        disposable.add(validateAllFields)
    }

    private fun handleUpdatePasswordError(throwable: Throwable) {
        // Each reason maps to a message string. Throwables that are not
        // UpdateMemberPasswordException get the generic unknown-error text.
        val errorMessage = if (throwable is UpdateMemberPasswordException) {
            when (throwable.reason) {
                UpdateMemberPasswordExceptionReason.NETWORK_ERROR -> {
                    stringResources.getString(R.string.message_generic_network_error)
                }

                UpdateMemberPasswordExceptionReason.ORIGINAL_PASSWORD_INCORRECT -> {
                    stringResources.getString(R.string.loyalty_card_verify_password_retry_msg)
                }

                UpdateMemberPasswordExceptionReason.NEW_PASSWORD_IS_OLD_PASSWORD -> {
                    stringResources.getString(R.string.loyalty_change_password_new_password_is_same)
                }

                UpdateMemberPasswordExceptionReason.VALIDATION_ERROR -> {
                    null
                }

                // UNKNOWN uses the generic text and adds a non-empty exception message on a new
                // line, giving for example "generic text\nserver text".
                UpdateMemberPasswordExceptionReason.UNKNOWN -> {
                    val message = StringBuilder()
                        .append(stringResources.getString(R.string.loyalty_change_password_generic))

                    throwable.message?.let { serverMessage ->
                        if (serverMessage.isNotEmpty()) {
                            message.append("\n")
                            message.append(throwable.message)
                        }
                    }

                    message.toString()
                }

            }
        } else {
            stringResources.getString(R.string.loyalty_change_password_unknown_error)
        }

        // A null message, which comes only from VALIDATION_ERROR, emits nothing.
        errorMessage?.let(updatePasswordError::onNext)
    }

    public override fun onCleared() {
        super.onCleared()
        // This stops all subscriptions created in `configure` and `submitForm`.
        disposable.dispose()
    }
}
