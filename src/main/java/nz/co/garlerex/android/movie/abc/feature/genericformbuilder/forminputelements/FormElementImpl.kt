/*
 * Base class for input elements that validates every change to input reactively and exposes the
 * result as validationState and errorMessage. Each value set on input flows into inputSubject,
 * which marks the element Validating at once and waits for 700 ms of quiet. It then runs the
 * synchronous rules and, only if they pass, the asynchronous ones. A second subscriber copies each
 * Invalid state's message into errorMessage, while forceValidation and onElementUnfocus push the
 * current value back through the same pipeline.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import java.util.concurrent.TimeUnit
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.InputValidator
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationState
import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.FormField
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.get
import nz.co.garlerex.android.movie.abc.utils.toRx
import timber.log.Timber
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.Single

abstract class FormElementImpl<T>(
    override val elementType: Int,
    override val hint: String,
    final override val formField: FormField
) : FormElement<T> {

    final override val input = ObservableField<T>()

    final override val validationState = PublishSubject.create<ValidationState>()
    override val errorMessage = ObservableField<String>()

    /**
     * The validator owns fieldHasBeenEdited, which this class sets before revalidating from
     * unfocus or forceValidation.
     */
    private val inputValidator = InputValidator<T?>(formField.validationRules)
    private val inputSubject = PublishSubject.create<Optional<T>>()

    override val isEnabled = ObservableBoolean(true)
    override val isEditable = ObservableBoolean(formField.isEditable)

    init {
        input.toRx().map { it.asOptional() }.subscribe(inputSubject)

        // Clearing the error and emitting Validating happen before the debounce. For example,
        // three keystrokes 200 ms apart give three Validating states but one validation, run 700
        // ms after the last.
        inputSubject.doOnNext {
            errorMessage.set(null)
            validationState.onNext(ValidationState.Validating)
        }.debounce(
            700,
            TimeUnit.MILLISECONDS
        )
            .map { input ->
                Pair(
                    inputValidator.validateSyncRules(input.get()),
                    input.get()
                )
            }
            .switchMap { (validationState, input) ->
                if (validationState == ValidationState.Valid) {
                    // switchMap drops an in-flight async check when newer input passes the sync
                    // rules, so only the latest value's result is emitted.
                    inputValidator.validateAsyncRules(input).toObservable()
                } else {
                    Observable.just(validationState)
                }
            }
            .subscribe(
                validationState
            )

        validationState
            .subscribeBy(onError = {
                Timber.e(
                    it.message
                )
            }) {
                if (it is ValidationState.Invalid) {
                    errorMessage.set(it.errorMessage)
                } else {
                    errorMessage.set(null)
                }
            }
        // Feeds the value held at construction through the pipeline once, so the element starts
        // with a validation result.
        inputSubject.onNext(input.get().asOptional())
    }

    override fun forceValidation(force: Boolean): Single<ValidationState> {
        if (force) {
            inputValidator.fieldHasBeenEdited = true
        }
        inputValidator.fieldHasBeenEdited = true
        inputSubject.onNext(input.get().asOptional())
        // The Validating state from the onNext above has already gone out, so the filter and
        // take(1) wait for the first settled result after the debounce.
        return validationState.filter { validationResult ->
            validationResult != ValidationState.Validating
        }.take(1).singleOrError()
    }

    override fun onElementUnfocus() {
        // hasError is true when errorMessage is null or empty, so an unfocus revalidates only if
        // no message is shown and the field is not yet marked edited.
        val hasError = errorMessage.get().isNullOrEmpty()
        if (!inputValidator.fieldHasBeenEdited && hasError) {
            inputValidator.fieldHasBeenEdited = true
            inputSubject.onNext(input.get().asOptional())
        }
    }

    /**
     * Element type codes stored in elementType; FormElementAdapter maps them to its own view-type
     * numbers.
     */
    class TYPE {
        companion object {
            const val PASSWORD_ENTRY = 0
            const val STRING_ENTRY = 1
            const val DATE = 2
            const val MULTI_CHOICE = 3
            const val HEADER = 4
        }
    }
}
