/*
 * Shows the order summary as a bottom sheet whose list and data bindings come from an injected
 * controller, and turns that controller's Rx streams into dialog actions. The streams are
 * subscribed in onResume into one CompositeDisposable and cleared in onPause, where
 * controller.cleanup also runs, so each resume subscribes afresh. An edit request opens a
 * concession popup for a result, and its OK or cancelled return reinitializes the controller and
 * sets edited so the following onResume does not initialize a second time. Lock state makes the
 * sheet non-hideable and non-cancelable and ignores close requests until unlocked, while
 * killingMyself marks a dismissal the outside listener is not told about.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryMainLayoutBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.onBottomSheetShow
import timber.log.Timber

class OrderSummaryFragment : BottomSheetDialogFragment() {

    @Inject
    private lateinit var controller: OrderSummaryViewController

    @Inject
    private lateinit var errorPresenter: IErrorPresenter

    @Inject
    private lateinit var ticketingSettings: TicketingSettings

    private var onCheckoutListener: OnCheckoutListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Holds every subscription made in onResume; onPause clears it rather than disposing it, so
     * the same container is reused on the next resume.
     */
    private var recycleBin = CompositeDisposable()
    /**
     * Set only in onActivityResult's fallback branch and never reset, so after that onResume
     * subscribes nothing and onDismiss skips the outside listener.
     */
    private var killingMyself = false
    /**
     * True only between an OK or cancelled popup result and the next onResume, which reads it and
     * then resets it.
     */
    private var edited = false
    private var isUnlocked = true
    /**
     * Assigned only once the sheet is shown, so lock, unlock and expandDialog check isInitialized
     * because controller streams may emit before then.
     */
    internal lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    init {
        // Injecting in init fills the @Inject fields at construction, before any lifecycle
        // callback reads them.
        Injection.getInjector().injectMembers(this)
    }

    interface OnCheckoutListener {
        fun onCheckoutClick()
    }

    /**
     * Makes the view's parent transparent, if that parent is a View, so only the inflated layout
     * paints the sheet.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Every request code is treated alike; only the result code picks the branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // nothing else to tidy up, just edit and refresh
        when (resultCode) {
            Activity.RESULT_OK, Activity.RESULT_CANCELED -> {
                edited = true
                controller.initialize(activity)
            }
            // any other result - kill ourself
            else -> {
                // killingMyself is set before dismiss so that onDismiss already sees it and does
                // not forward the dismissal.
                controller.cleanup()
                killingMyself = true
                dialog?.dismiss()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The binding receives the controller as a variable and its adapter for the list; the peek
     * height follows every layout change of the sheet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = OrdersummaryMainLayoutBinding.inflate(inflater).apply {
            ordersummaryListview.layoutManager = LinearLayoutManager(inflater.context)
            this.controller = this@OrderSummaryFragment.controller
            ordersummaryListview.adapter = this@OrderSummaryFragment.controller.adapter
        }.also { binding ->
            onBottomSheetShow { bottomSheet, behavior ->
                bottomSheetBehavior = behavior
                // Keep the peek height in step with the sheet's height.
                bottomSheet.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    bottomSheetBehavior.peekHeight = bottomSheet.height
                }
            }
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (!killingMyself) {
            onDismissListener?.onDismiss(dialog)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Without clearing here, each resume would add another set of subscriptions on top of the
        // old ones.
        controller.cleanup()
        recycleBin.clear()
    }

    override fun onResume() {
        super.onResume()
        if (!killingMyself) {
            controller.currentError.subscribeBy(onNext = {
                handleError(it)
            }).addTo(recycleBin)

            // Errors on the edit stream are routed to the same handler as currentError.
            controller.editRequest.subscribeBy(onError = {
                handleError(it)
            },
                    onNext = {
                        startEditRequest(it)
                    }
            ).addTo(recycleBin)

            controller.checkoutRequested.subscribeBy(onNext = {
                doCheckout()
            }).addTo(recycleBin)

            controller.drawerCloseRequest.subscribeBy(onNext = {
                if (isUnlocked)
                    dialog?.dismiss()
            }).addTo(recycleBin)

            // A checkout press locks at once; only a false value from lockRequested unlocks again.
            controller.checkoutButtonPressed.subscribeBy(onNext = {
                lock()
            }).addTo(recycleBin)

            controller.lockRequested.subscribeBy(onNext = {
                when (it) {
                    true -> lock()
                    false -> unlock()
                }
            }).addTo(recycleBin)

            // For example, after a popup returns RESULT_OK, onActivityResult has already
            // initialized, so this call is skipped, edited goes back to false, and a plain later
            // resume initializes again.
            if (!edited) {
                controller.initialize(context)
            }
            edited = false

            controller.onAnyButtonClick.subscribeBy(onNext = {
                expandDialog()
            }).addTo(recycleBin)
        }
    }

    private fun doCheckout() {
        onCheckoutListener?.onCheckoutClick()
    }

    /**
     * Locking blocks three ways of closing: close requests from the controller, dragging the sheet
     * away, and cancelling the dialog.
     */
    private fun lock() {
        isUnlocked = false
        if (::bottomSheetBehavior.isInitialized)
            bottomSheetBehavior.isHideable = false
        dialog?.setCancelable(false)
    }

    private fun unlock() {
        isUnlocked = true
        if (::bottomSheetBehavior.isInitialized)
            bottomSheetBehavior.isHideable = true
        dialog?.setCancelable(true)
    }

    private fun expandDialog() {
        if (::bottomSheetBehavior.isInitialized)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Any throwable is logged and then shown as the same generic network message before the sheet
     * closes.
     */
    private fun handleError(error: Throwable) {
        Timber.e(error, "Order summary error")
        errorPresenter.showError(R.string.message_generic_network_error)
        dialog?.dismiss()
    }

    fun setOnCheckoutListener(listener: OnCheckoutListener) {
        this.onCheckoutListener = listener
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        this.onDismissListener = listener
    }

    /**
     * A null deal selects the overload without a deal; both overloads pass this fragment, so the
     * popup's result comes back to onActivityResult.
     */
    private fun startEditRequest(editRequest: Pair<Selection, SimpleConcessionDeal?>) {
        edited = false
        when (editRequest.second) {
            null -> {
                showEditConcession(editRequest.first)
            }
            else -> {
                showEditConcession(editRequest.first, editRequest.second!!)
            }
        }
    }

    private fun showEditConcession(selection: Selection, deal: SimpleConcessionDeal) {
        ConcessionPopupActivity.startForEditing(selection, deal, false, this, 2001)
    }

    private fun showEditConcession(selection: Selection) {
        ConcessionPopupActivity.startForEditing(selection, false, this, 2001)
    }
}
