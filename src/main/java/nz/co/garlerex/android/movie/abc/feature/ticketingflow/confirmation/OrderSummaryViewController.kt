/*
 * Declares the contract between the order summary screen and its controller. The data-bound layout
 * reads observable fields, events travel on Rx subjects, rows come from the adapter, and the view
 * calls the click handlers. Implementers set the Observable* fields and emit on the subjects, and
 * the screen reacts through its bindings and subscriptions. initialize takes a nullable Context,
 * while the delivery, pickup and compact-delivery handlers require a non-null one.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import android.content.Context
import android.text.Spanned

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.utils.VistaCleanable


import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

interface OrderSummaryViewController : VistaCleanable {
    /**
     * The PublishSubject and Observable members are event streams the screen observes, such as checkout, lock, error
     * and edit requests.
     */
    val onAnyButtonClick: PublishSubject<Boolean>

    val continueButtonText: ObservableField<Spanned>
    val checkoutVisibility: ObservableInt
    val checkoutRequested: PublishSubject<Boolean>
    val checkoutButtonPressed: PublishSubject<Boolean>
    val lockRequested: PublishSubject<Boolean>
    val loadingVisibility: ObservableInt
    val currentError: PublishSubject<Throwable>
    val drawerCloseRequest: PublishSubject<Boolean>
    /**
     * Unlike the other event members this is a plain Observable, so observers can only subscribe;
     * it pairs the edited selection with an optional deal.
     */
    val editRequest: Observable<Pair<Selection, SimpleConcessionDeal?>>

    /**
     * Declared var, unlike most of the fields here, so implementers may swap the field object
     * itself as well as its value.
     */
    var commentText: ObservableField<String>
    val deliveryButtonTextColor: ObservableInt
    val pickupButtonTextColor: ObservableInt
    val deliveryButtonBackgroundResource: ObservableBackground
    val pickupButtonBackgroundResource: ObservableBackground
    var otherButtonsEnabled: ObservableBoolean
    var checkoutAreaBackground: ObservableBackground
    var checkoutButtonEnabled: ObservableBoolean
    val deliveryOptionButtonsVisibility: ObservableInt
    val reducedButtonVisibility: ObservableInt
    val reducedButtonText: ObservableField<String>
    var deliveryMessage: ObservableField<String>
    var bookingFeeMessageVisibility: ObservableInt
    var bookingFeeMessage: ObservableField<CharSequence>

    val adapter: OrderSummaryAdapter

    fun initialize(context: Context?)
    fun onCollapseDrawerClick()
    fun onCompactDeliveryButtonClick(context: Context)
    fun onDeliveryButtonClick(context: Context)
    fun onPickupButtonClick(context: Context)
    fun onCheckoutButtonClick()
    /**
     * Takes the concession row as shown, giving access to its OrderSummaryConcession.
     */
    fun onEditConcessionClick(concession: OrderSummaryRowModelConcession)
}
