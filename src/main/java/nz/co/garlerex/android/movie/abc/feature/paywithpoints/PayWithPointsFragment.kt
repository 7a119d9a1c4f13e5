/*
 * Runs the pay-with-points step. It injects its collaborators in onCreate and hands a view model
 * to the injected PayWithPointsViewController. The controller then drives the screen through the
 * PayWithPointsView callbacks, and goToNextPage moves the state machine on with CONTINUE. The
 * footer button built in getFooterContent sends clicks back to the controller. The footer and
 * controller are set up in onResume and torn down in onPause, while the order timer runs only
 * between onStart and onStop.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import androidx.lifecycle.ViewModel
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import androidx.lifecycle.ViewModelProviders
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentPayWithPointsBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import timber.log.Timber

class PayWithPointsFragment : VistaContentFragment(), PayWithPointsView, IFooter {

    @Inject
    lateinit var stateMachineActions: IStateMachineActions

    @Inject
    private lateinit var stringResources: StringResources

    @Inject
    private lateinit var footerActivityManager: IFooterActivityManager

    @Inject
    private lateinit var titleManager: ITitleManager

    @Inject
    private lateinit var paymentSettings: PaymentSettings

    @Inject
    private lateinit var orderState: OrderState

    @Inject
    private lateinit var viewController: PayWithPointsViewController

    /**
     * Kept so that onPause can empty the footer container it was given.
     */
    private var footer: ViewGroup? = null

    /**
     * Stays null until updateOrderTotal runs; hideProgress puts this label back after showProgress
     * blanked the button.
     */
    private var buttonText: Spanned? = null

    private lateinit var nextButton: Button

    private lateinit var progressBar: ProgressBar

    private lateinit var binding: FragmentPayWithPointsBinding

    /**
     * False only while progress is shown, so back presses are swallowed during checkout.
     */
    private var backEnabled: Boolean = true

    /**
     * Kept so that the running timer can be cancelled before a restart and in onStop.
     */
    private var orderTimeout: OrderTimeout? = null
    private lateinit var orderTimerHelper: OrderTimerViewHelper

    private fun startTimer() {
        // Cancels any earlier timer first, so two timers never update the same text view.
        this.orderTimeout?.let { OrderTimeout.cancelTimer(it) }

        // Needs orderTimerHelper, which is set in onCreateView, so this must run after the view
        // exists, as onStart does.
        val orderTimeout = OrderTimeout.startTimer(fragmentManager, orderState, paymentSettings, orderTimerHelper.timerTextView, context, false)
        this.orderTimeout = orderTimeout
        orderTimerHelper.refreshState(orderTimeout)
    }

    override fun getFooterContent(inflater: LayoutInflater): View? {

        val view = inflater.inflate(R.layout.wizard_bottom, null, false)

        // Sets nextButton and progressBar, which are lateinit; onCreateFooter, showProgress,
        // hideProgress and updateOrderTotal throw if they run before this.
        nextButton = ViewCompat.requireViewById(view, R.id.wizard_bottom_next_button)
        progressBar = ViewCompat.requireViewById(view, R.id.wizard_bottom_spinner)

        return view
    }

    override fun goToNextPage() {
        stateMachineActions.next(Action.CONTINUE)
    }

    override fun onCreateFooter(footer: ViewGroup) {
        this.footer = footer
        nextButton.setOnClickListener {
            viewController.onCheckoutClicked()
        }
    }

    override fun hideProgress() {
        nextButton.setText(buttonText)
        progressBar.visibility = View.GONE
        nextButton.setEnabled(true)

        backEnabled = true
    }

    /**
     * Hands the press to the controller and returns false when back is allowed; while progress is
     * shown it returns true without calling the controller.
     */
    override fun onBackPressed(): Boolean {
        if (backEnabled) {
            viewController.onBackPressed()
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills the injected fields; the controller must exist before setViewModel is called
        // below.
        Injection.getInjector().injectMembers(this)
        val viewModel = try {
            // Any failure to create the view model is logged and turned into a RuntimeException,
            // so the fragment cannot go on without one.
            ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(PayWithPointsViewModel::class.java as Class<ViewModel>) as PayWithPointsViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: " + PayWithPointsViewModel::class.java)
        }

        viewController.setViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentPayWithPointsBinding.inflate(inflater)
        binding.viewController = viewController
        orderTimerHelper = OrderTimerViewHelper(binding.timerBinding)

        return binding.root
    }

    override fun onPause() {
        // Clears the footer here because onResume displays it again on every resume.
        footer?.removeAllViews()
        viewController.cleanup()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        titleManager.displayTitle(R.string.pay_with_points_title)
        footerActivityManager.displayFooter(activity, this, true)

        // Runs after the title and footer are shown, so the view callbacks can use nextButton.
        viewController.initialize(this)
    }

    override fun onStart() {
        super.onStart()
        startTimer()
    }

    override fun onStop() {
        // Nulling the field leaves startTimer nothing to cancel on the next onStart.
        orderTimeout?.let { OrderTimeout.cancelTimer(it) }
        orderTimeout = null
        super.onStop()
    }

    override fun showItems(items: List<PayWithPointsItemViewController>) {
        // Each call builds a new adapter that replaces the whole list.
        val adapter = PayWithPointsAdapter(items, viewController, stringResources)
        binding.rvItems.adapter = adapter
    }

    override fun showProgress() {
        nextButton.setText("")
        progressBar.visibility = View.VISIBLE
        nextButton.setEnabled(false)

        backEnabled = false
    }

    override fun updateOrderTotal(orderTotal: String) {
        // Bolds the label and appends the total, e.g. label "Checkout" with total "$12.00" gives
        // "<b>Checkout</b> $12.00". If context is null, the label reads "null".
        buttonText = Html.fromHtml("<b>${context?.getString(R.string.order_summary_checkout_button_label)}</b> $orderTotal")
        nextButton.setText(buttonText)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
