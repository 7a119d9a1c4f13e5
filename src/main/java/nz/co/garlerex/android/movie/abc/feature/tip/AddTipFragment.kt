/*
 * Shows a screen where the user adds a tip to the order, with the work split between the fragment
 * and AddTipViewModel. Clicks on the four option chips and edits in the custom percent and custom
 * amount fields go to the view model. Its viewData then flows back into the layout binding and
 * into the checkout button label in the footer. The footer's next button calls submit, and
 * submittedResult then shows a spinner, shows an error toast or moves the state machine on with
 * CONTINUE. onCreate must inject the fields and create the view model before the view and footer
 * callbacks use them, and the order timer runs from onStart to onStop.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.view.ViewCompat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.google.inject.Inject
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.AddTipFragmentBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper
import nz.co.garlerex.android.movie.abc.utils.DecimalDigitsInputFilter
import nz.co.garlerex.android.movie.abc.utils.FrameworkExtensions
import nz.co.garlerex.android.movie.abc.utils.KeyboardUtils
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.orZero
import nz.co.garlerex.android.movie.abc.utils.toast

import timber.log.Timber

class AddTipFragment : VistaContentFragment(), IFooter {

    private lateinit var binding: AddTipFragmentBinding

    private lateinit var viewModel: AddTipViewModel

    private var footer: ViewGroup? = null
    lateinit var nextButton: Button
    lateinit var progressBar: ProgressBar

    /**
     * Holds the last label built from viewData, so that bindLoadingState can put it back after
     * clearing the button during loading. It stays null until viewData first emits.
     */
    private var nextButtonText: Spanned? = null

    /**
     * Collects the RxBinding subscriptions made in onViewCreated. clear() in onDestroyView
     * disposes them but keeps the container usable, so a recreated view can add new ones.
     */
    private val compositeDisposable = CompositeDisposable()

    @Inject
    private lateinit var paymentSettings: PaymentSettings

    @Inject
    private lateinit var footerActivityManager: IFooterActivityManager

    @Inject
    lateinit var stateMachineActions: IStateMachineActions

    @Inject
    private lateinit var orderState: OrderState

    private lateinit var orderTimerHelper: OrderTimerViewHelper
    /**
     * Non-null only while a timer is running: startTimer sets it and onStop cancels it and sets it
     * back to null.
     */
    private var orderTimeout: OrderTimeout? = null

    private fun bindLoadingState(isLoading: Boolean) {
        // The footer may not have been created yet
        if (::nextButton.isInitialized) {
            nextButton.run {
                // The button text is blanked while loading so the spinner shows alone. After
                // loading it is restored from the cached label, which may still be null.
                text = if (isLoading) "" else nextButtonText
                isEnabled = !isLoading
            }
        }

        if (::progressBar.isInitialized) {
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun startTimer() {
        (orderTimeout)?.apply { OrderTimeout.cancelTimer(this) }

        // Uses orderTimerHelper, which onViewCreated sets before onStart can call this. The new
        // timeout is passed to refreshState so the badge shows its state.
        orderTimeout = OrderTimeout.startTimer(
            fragmentManager,
            orderState,
            paymentSettings,
            orderTimerHelper.timerTextView,
            context,
            false)
            .also { orderTimerHelper.refreshState(it) }
    }

    override fun getFooterContent(inflater: LayoutInflater): View {
        // Inflated with no parent, so the caller decides where the footer goes.
        val view = inflater.inflate(R.layout.wizard_bottom, null, false)

        nextButton = ViewCompat.requireViewById(view, R.id.wizard_bottom_next_button)
        progressBar = ViewCompat.requireViewById(view, R.id.wizard_bottom_spinner)

        return view
    }

    override fun onBackPressed(): Boolean {
        KeyboardUtils.hideKeyboard(this)

        // The tip is removed before the back press is handed to the superclass, whatever that call
        // returns.
        viewModel.removeTip()

        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run first, because the view model factory setup and every @Inject field below
        // depend on it.
        Injection.injector.injectMembers(this)

        try {
            viewModel = ViewModelProviders
                .of(this, ViewModelUtils.viewModelFactory)
                .get(AddTipViewModel::class.java as Class<ViewModel>) as AddTipViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${AddTipViewModel::class.java}")
        }
    }

    override fun onCreateFooter(footer: ViewGroup) {
        this.footer = footer

        // Adds a second viewData observer, this one for the footer. For example, a label
        // "Checkout" and a total "$12.50" give a bold "Checkout" followed by "$12.50".
        FrameworkExtensions.observeOnView(this, viewModel.viewData) {
            nextButtonText = Html.fromHtml("<b> ${getString(R.string.order_summary_checkout_button_label)} </b> ${it.orderTotalWithTip}")
            nextButton.text = nextButtonText
        }

        nextButton.setOnClickListener {
            viewModel.submit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AddTipFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        // Clears the footer views on pause; onResume shows the footer again through displayFooter.
        footer?.removeAllViews()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        footerActivityManager.displayFooter(activity, this, true)
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the order timer runs only while the fragment is started.
        startTimer()
    }

    override fun onStop() {
        orderTimeout?.let { OrderTimeout.cancelTimer(it) }
        orderTimeout = null
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.title = getString(R.string.add_tip_page_title)

        orderTimerHelper = OrderTimerViewHelper(binding.timerBadge)

        binding.tipCustomAmountEditText.run {
            // Lets the custom amount take at most two digits after the decimal point.
            filters = arrayOf(DecimalDigitsInputFilter(digitsAfterZero = 2))
        }

        // Maps each chip's clicks to its option index (0 to 3) and merges them into one stream
        // that selects the option and hides the keyboard.
        compositeDisposable += Observable.merge(
            binding.tipOption0Chip.clicks().map { 0 },
            binding.tipOption1Chip.clicks().map { 1 },
            binding.tipOption2Chip.clicks().map { 2 },
            binding.tipOption3Chip.clicks().map { 3 })
            .subscribe { tipPercentageIndex ->
                viewModel.selectOption(tipPercentageIndex)
                KeyboardUtils.hideKeyboard(this)
            }

        compositeDisposable += binding.customAmountButton.clicks().subscribe {
            // Choosing the custom amount resets the custom percent to 0.
            viewModel.setTipCustomPercent(0L)
        }

        compositeDisposable += binding.tipCustomPercentEditText.textChanges().subscribe {
            // The focus check passes on only text the user types. The setText calls in the
            // viewData observer below would otherwise loop back into the view model. Text that is
            // not a number, or is empty, becomes 0, so "abc" sets 0%.
            if (binding.tipCustomPercentEditText.isFocused) {
                viewModel.setTipCustomPercent(it.toString().toLongOrNull().orZero())
            }
        }

        compositeDisposable += binding.tipCustomAmountEditText.textChanges().subscribe {
            if (binding.tipCustomAmountEditText.isFocused) {
                // "12.5" sends 12.5, while an empty field sends 0.0.
                viewModel.setTipCustomAmount(it.toString().toDoubleOrNull().orZero())
            }
        }

        FrameworkExtensions.observeOnView(this, viewModel.viewData) {
            binding.viewData = it
            // A field is refreshed from viewData only when it has no focus, so the user's typing
            // is never overwritten.
            if (!binding.tipCustomAmountEditText.isFocused) {
                binding.tipCustomAmountEditText.setText(it.tipTotalNoCurrencySymbol)
            }
            if (!binding.tipCustomPercentEditText.isFocused) {
                binding.tipCustomPercentEditText.setText(it.tipCustomPercent)
            }
        }

        FrameworkExtensions.observeEventOnView(this, viewModel.submittedResult) {
            // Loading and success are matched by equality and errors by type. Any other state
            // leaves the screen unchanged.
            if (it == ResultStateLoading) {
                bindLoadingState(true)
            } else if (it is ResultStateError) {
                bindLoadingState(false)

                // TipExceedMaximumException gets its own message, and every other error gets the
                // generic one.
                when (it.error) {
                    is TipExceedMaximumException -> toast(R.string.add_tip_exceeds_maximum)
                    else -> toast(R.string.get_help_error_message)
                }
            } else if (it == ResultStateSuccess) {
                bindLoadingState(false)
                // Success moves the wizard on with Action.CONTINUE.
                stateMachineActions.next(Action.CONTINUE)
            }
        }

        // Resets the tip selection each time the view is created.
        viewModel.resetTipSelection()
    }
}
