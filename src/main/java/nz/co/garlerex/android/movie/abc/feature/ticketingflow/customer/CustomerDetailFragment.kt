/*
 * Shows the customer detail form bound to an injected view model, keeps the order countdown
 * running while the screen is visible, and moves the ticketing state machine on once the view
 * model reports the details as saved. The view model is set in onCreate and bound in onCreateView.
 * The timer helper is built in onViewCreated, which runs before onStart needs it. onStart restarts
 * the timer and subscribes to the saved event; onStop hides the keyboard, cancels the timer and
 * drops the subscription. Subclasses override onCustomerDetailSaved to change what a save does.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import io.reactivex.disposables.CompositeDisposable
import nz.co.garlerex.android.movie.abc.databinding.FragmentCustomerDetailBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper
import nz.co.garlerex.android.movie.abc.utils.KeyboardUtils
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils

open class CustomerDetailFragment : Fragment() {

    lateinit var viewModel: ICustomerDetailViewModel

    private var orderTimeout: OrderTimeout? = null

    private lateinit var binding: FragmentCustomerDetailBinding

    private var disposable: CompositeDisposable? = null

    /**
     * Resolved from the injector when the fragment instance is constructed, not per lifecycle
     * call.
     */
    private val stateMachineActions = Injection.getInjector().getInstance(IStateMachineActions::class.java)

    private lateinit var orderTimerHelper: OrderTimerViewHelper

    private fun resumeTimer() {
        // Cancelling the previous timer first keeps repeated start cycles from leaving two timers
        // writing to the same text view.
        OrderTimeout.cancelTimer(orderTimeout)

        orderTimeout = OrderTimeout.resumeTimer(
            fragmentManager,
            Injection.getInjector().getInstance(OrderState::class.java),
            Injection.getInjector().getInstance(PaymentSettings::class.java),
            orderTimerHelper.timerTextView,
            context, silent = false
        )

        // The helper is refreshed with the newly created timer so its display follows the current
        // instance.
        orderTimerHelper.refreshState(orderTimeout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelUtils.findOrInjectViewModel(this,
                                                         ICustomerDetailViewModel::class.java, null)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = FragmentCustomerDetailBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel

        return binding.root
    }

    open fun onCustomerDetailSaved() {
        stateMachineActions.next(Action.CONTINUE)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the view model is reconfigured each time the screen returns to
        // the foreground.
        viewModel.configure()
    }

    override fun onStart() {
        super.onStart()
        resumeTimer()
        // A new CompositeDisposable is built each start because the one disposed in onStop would
        // immediately dispose anything added to it later.
        disposable = CompositeDisposable().apply {
            add(
                viewModel.customerDetailsSavedEvent.subscribe { onCustomerDetailSaved() }
            )
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideKeyboard(this)
        OrderTimeout.cancelTimer(orderTimeout)
        // Disposing here stops save events from triggering navigation while the fragment is
        // stopped.
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val timerBinding = binding.timerBinding
        orderTimerHelper = OrderTimerViewHelper(timerBinding)
    }
}
