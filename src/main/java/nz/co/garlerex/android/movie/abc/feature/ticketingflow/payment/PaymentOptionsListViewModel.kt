/*
 * Contract for the payment options screen: a lifecycle observer that exposes data-binding
 * observables for rows, terms, form validity and processing flags, and Rx streams for selection
 * changes, error dialogs and order-timer resets. create receives the owner and any saved Bundle,
 * and saveInstanceState writes state back. Actions such as payNow, updatePartialPayments and
 * removePartialPayment change the approved and displayed partial payments.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import android.os.Bundle
import android.text.SpannableString
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableList
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel
import nz.co.garlerex.android.movie.abc.observables.ObservableField

interface PaymentOptionsListViewModel : LifecycleObserver {

    fun create(owner: LifecycleOwner, savedInstanceState: Bundle?)

    fun saveInstanceState(outState: Bundle)

    /**
     * Rows of mixed types, so they are typed as Any; saved-card section headings and card option
     * view models are appended here.
     */
    val rowModels: ObservableList<Any>

    val termsAndConditionsRequired: ObservableBoolean

    val termsAndConditionsAccepted: ObservableBoolean

    val paymentFormIsValid: ObservableBoolean

    val paymentFormIsProcessing: ObservableBoolean

    val paymentFormIsPreparing: ObservableBoolean

    val selectionChangedEvent: Observable<PaymentOptionSelectionState>

    val pointsAmount: ObservableField<String?>

    val payButtonLabel: ObservableField<SpannableString>

    val alertDialog: Observable<PaymentErrorDialog>

    val resetOrderTimer: Observable<Unit>

    val showPaymentRetryOptions: ObservableBoolean

    val approvedPartialPaymentMethods: ObservableList<PartialPayment>

    val partialPaymentsToDisplay: ObservableList<TotalPartialPaymentViewModel>

    fun goBack(): Boolean

    fun updatePartialPayments(payments: List<PartialPayment>)

    fun clearPaymentForm()

    fun removePartialPayment(partialPayment: PartialPayment)

    fun payNow()

    fun termsClicked()
}
