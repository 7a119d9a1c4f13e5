/*
 * Shows the ticketing payment options list and the partial-payment list, driven by a cached
 * PaymentOptionsListViewModel that is created in onCreate and bound to the layout in onCreateView.
 * In onStart the fragment subscribes to the view model's events and attaches list-change
 * callbacks, and it releases all of them in onStop, so the screen reacts only while started. The
 * order countdown is cancelled in onPause and rebuilt in onResume from the injected OrderState and
 * PaymentSettings. Window touches are blocked while the payment form is processing, and back
 * presses are passed to the view model.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import androidx.lifecycle.ViewModel
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.decorators.BottomSpaceDecoration
import nz.co.garlerex.android.movie.abc.adapters.payment.PartialPaymentListAdapter
import nz.co.garlerex.android.movie.abc.adapters.payment.PaymentOptionsListAdapter
import nz.co.garlerex.android.movie.abc.databinding.FragmentPaymentOptionsBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel
import nz.co.garlerex.android.movie.abc.observables.ListChangerForRecyclerViewAdapter
import nz.co.garlerex.android.movie.abc.ui.fragments.content.IBackNavigationFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper
import nz.co.garlerex.android.movie.abc.utils.KeyboardUtils
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.StatefulProgressButtonUtils
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.toRx
import timber.log.Timber

class PaymentOptionsFragment : Fragment(),
        IBackNavigationFragment {

    private val adapter = PaymentOptionsListAdapter()

    private val partialPaymentListAdapter = PartialPaymentListAdapter()

    @Inject
    private lateinit var stringResources: StringResources

    @Inject
    private lateinit var dialogManager: DialogManager

    /**
     * Forwards changes in the view model's observable row list to the adapter; it is registered in
     * onStart and removed in onStop.
     */
    private val rowModelsChangeListener = ListChangerForRecyclerViewAdapter<Any>(adapter)
    private val partialPaymentsChangeListener = ListChangerForRecyclerViewAdapter<TotalPartialPaymentViewModel>(partialPaymentListAdapter)

    private val disposables = CompositeDisposable()

    private lateinit var binding: FragmentPaymentOptionsBinding

    private lateinit var orderTimerHelper: OrderTimerViewHelper

    private lateinit var paymentOptionsViewModel: PaymentOptionsListViewModel

    /**
     * Stays null until the first resumeTimer call, so every OrderTimeout helper here receives a
     * value that may be null.
     */
    private var orderTimeout: OrderTimeout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onStart, which uses the injected dialogManager and stringResources.
        Injection.getInjector().injectMembers(this)

        try {
            // The view model comes from a cached factory, so the same instance can outlive this
            // fragment; any failure is logged and rethrown, so the fragment never runs without
            // one.
            paymentOptionsViewModel = ViewModelProviders.of(this, ViewModelUtils.cachedViewModelFactory)
                    .get(PaymentOptionsListViewModel::class.java as Class<ViewModel>) as PaymentOptionsListViewModel

        } catch (exception: Exception) {
            Timber.e(exception)
            throw RuntimeException("Can not instantiate view model: ${PaymentOptionsListViewModel::class.java}")
        }

        // Passing savedInstanceState lets the view model restore what saveInstanceState wrote in
        // onSaveInstanceState.
        paymentOptionsViewModel.create(this, savedInstanceState)

        // Each adapter gets its list once here; later edits reach it only through the change
        // listeners attached in onStart.
        adapter.setModels(paymentOptionsViewModel.rowModels)
        partialPaymentListAdapter.setModels(paymentOptionsViewModel.partialPaymentsToDisplay)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = FragmentPaymentOptionsBinding.inflate(inflater, container, false)
        binding.viewModel = paymentOptionsViewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.list.addItemDecoration(BottomSpaceDecoration(context!!))
        binding.list.adapter = adapter

        binding.partialPaymentsList.adapter = partialPaymentListAdapter

        // Makes the links in the terms text respond to taps.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()

        // Needs the inflated binding, and must exist before onResume calls resumeTimer, which
        // reads its timerTextView.
        orderTimerHelper = OrderTimerViewHelper(binding.timerBinding)
    }

    override fun onStart() {
        super.onStart()

        // Applies the current processing flag right away, before any change event arrives from the
        // subscription below.
        refreshProgressState()

        disposables.add(paymentOptionsViewModel.selectionChangedEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selectedPayment -> onSelectionChanged(selectedPayment) })

        disposables.add(paymentOptionsViewModel.approvedPartialPaymentMethods
                .toRx()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshPartialPayments() })

        disposables.add(paymentOptionsViewModel.paymentFormIsProcessing
                .toRx()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshProgressState() })

        // Cancels the running countdown and resets the date stamp held in the shared OrderState.
        disposables.add(paymentOptionsViewModel.resetOrderTimer
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { OrderTimeout.cancelTimerAndResetDateStamp(orderTimeout, Injection.getInjector().getInstance(OrderState::class.java)) })

        // Each (title, message) pair is shown as an alert with one OK button; the dialog result is
        // ignored, and an error is logged and ends this subscription.
        paymentOptionsViewModel.alertDialog.flatMapSingle { (title, message) ->
            dialogManager.showAlertDialog(title, message, stringResources.getString(R.string.general_ok), activity = activity)
        }.subscribeBy(
                onError = { Timber.e(it) },
                onNext = { }
        ).addTo(disposables)

        paymentOptionsViewModel.rowModels.addOnListChangedCallback(rowModelsChangeListener)
        paymentOptionsViewModel.partialPaymentsToDisplay.addOnListChangedCallback(partialPaymentsChangeListener)

        // Syncs the partial-payment list height and contents when the fragment starts, without
        // waiting for a change event.
        refreshPartialPayments()
    }

    override fun onStop() {
        super.onStop()

        // clear() disposes the subscriptions but keeps the container usable, so the next onStart
        // can add to it again.
        disposables.clear()

        paymentOptionsViewModel.rowModels.removeOnListChangedCallback(rowModelsChangeListener)
        paymentOptionsViewModel.partialPaymentsToDisplay.removeOnListChangedCallback(partialPaymentsChangeListener)
    }

    override fun onPause() {
        super.onPause()

        // The countdown stops while the screen is not in the foreground; onResume builds a new
        // one.
        OrderTimeout.cancelTimer(orderTimeout)
    }

    override fun onResume() {
        super.onResume()

        // Runs before resumeTimer, which reads the same OrderState and PaymentSettings instances.
        OrderTimeout.resetTimeoutIfNull(
                Injection.getInjector().getInstance(OrderState::class.java),
                Injection.getInjector().getInstance(PaymentSettings::class.java))

        resumeTimer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        paymentOptionsViewModel.saveInstanceState(outState)
    }

    override fun onBackPressed(): Boolean {

        KeyboardUtils.hideKeyboard(this)

        // Returns the view model's answer on whether it handled the back press.
        return paymentOptionsViewModel.goBack()
    }

    private fun onSelectionChanged(state: PaymentOptionSelectionState) {
        KeyboardUtils.hideKeyboard(this)

        // Redraws the previously selected row so that it drops its selected look.
        if (state.previousSelection != null) {

            val previousSelectedIndex = paymentOptionsViewModel.rowModels.indexOf(state.previousSelection)
            adapter.notifyItemChanged(previousSelectedIndex)
        }

        if (state.currentSelection != null) {
            val selectedIndex = paymentOptionsViewModel.rowModels.indexOf(state.currentSelection)

            adapter.notifyItemChanged(selectedIndex)

            // The scroll waits the system medium animation time so the item-change redraw can
            // settle; if the list is still animating or laying out by then, the scroll is skipped.
            binding.list.postDelayed(
                    {
                        if (!binding.list.isAnimating
                                && !binding.list.isComputingLayout)
                            binding.list.smoothScrollToPosition(selectedIndex)
                    },
                    resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
        }
    }

    private fun refreshMaxHeightForPartialPayments() {
        // With fewer than three approved methods, the list wraps its content; from three up, it
        // gets a fixed height.
        if (paymentOptionsViewModel.approvedPartialPaymentMethods.size < 3) {
            val recyclerView = binding.partialPaymentsList
            // requestLayout is called only when the height actually changes, which avoids extra
            // layout passes on repeated refreshes.
            if (recyclerView.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                recyclerView.requestLayout()
            }
        } else {
            val recyclerView = binding.partialPaymentsList
            // Limit the list to two and a half 48dp rows
            val pixelsPerIcon = recyclerView.resources.displayMetrics.density * 48
            // For example, at density 2.0 a row is 96 px, so the height becomes 240 px, leaving
            // the third row half visible as a hint to scroll.
            val calculatedHeight = (pixelsPerIcon * 2.5).toInt()
            if (recyclerView.layoutParams.height != calculatedHeight) {
                recyclerView.layoutParams.height = calculatedHeight
                recyclerView.requestLayout()
            }
        }
    }

    private fun refreshPartialPayments() {

        refreshMaxHeightForPartialPayments()

        // The view model rebuilds partialPaymentsToDisplay from the approved methods, and
        // partialPaymentsChangeListener passes the changes to the adapter.
        paymentOptionsViewModel.updatePartialPayments(paymentOptionsViewModel.approvedPartialPaymentMethods)
    }

    private fun refreshProgressState() {
        // Touch is disabled for the whole window while the payment form is processing and enabled
        // again when the flag turns false.
        StatefulProgressButtonUtils.setWindowTouchEnabled(
                activity,
                !paymentOptionsViewModel.paymentFormIsProcessing.get())
    }


    private fun resumeTimer() {

        // Cancels any existing countdown first so two timers never update the same text view.
        OrderTimeout.cancelTimer(orderTimeout)

        orderTimeout = OrderTimeout.resumeTimer(fragmentManager,
                Injection.getInjector().getInstance(OrderState::class.java),
                Injection.getInjector().getInstance(PaymentSettings::class.java),
                orderTimerHelper.timerTextView, context, false)

        // Updates the timer view from the new timeout, which may be null.
        orderTimerHelper.refreshState(orderTimeout)
    }
}
