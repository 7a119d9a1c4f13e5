/*
 * Drives the ticket-selection step of the wizard: it renders the ticket list that
 * TicketListViewModel produces and turns the view model's other streams into UI changes, such as
 * navigation, error display, next-button state, sign-in visibility, totals and a loading dialog.
 * Subscriptions are opened in onStart, and initialise is called last; onStop clears them all.
 * getFooterContent inflates the footer and stores its views, and onCreateFooter then attaches
 * click listeners to those stored views, so it relies on getFooterContent having run first. The
 * order timer is started or resumed in onResume and cancelled in onPause. Barcode scans come back
 * through onActivityResult and are passed to the view model as voucher input.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import androidx.lifecycle.ViewModel
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.ViewModelProviders

import com.google.inject.Inject
import com.google.zxing.integration.android.IntentIntegrator

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.databinding.FragmentWizardTicketSelectBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.CollapsingToolbarUtils
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ToolbarScrollMode
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTabItemMapper
import nz.co.garlerex.android.movie.abc.feature.footer.FooterActivityManager
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyAddCardDialogFragment
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyAddCardParams
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartySavedCardsDialogFragment
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartySavedCardsParams
import nz.co.garlerex.android.movie.abc.interfaces.ITouchEnabler
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.statemachine.transitions.HasConcessions
import nz.co.garlerex.android.movie.abc.statemachine.transitions.OrTransition
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition
import nz.co.garlerex.android.movie.abc.statemachine.transitions.UseSeatSelectionTransition
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.VistaWizardFragment
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.ui.services.ISnackbarPresenter
import nz.co.garlerex.android.movie.abc.ui.views.OrderTotalView
import nz.co.garlerex.android.movie.abc.utils.Foreground
import nz.co.garlerex.android.movie.abc.utils.KeyboardUtils
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.abc.utils.exhaustive

import timber.log.Timber

/**
 * Acts as the footer owner, the collapsing-toolbar fragment, the voucher-added callback and the
 * listener for the saved-cards dialog, so those components call back into this one instance.
 */
class WizardTicketListFragment : VistaWizardFragment(), IFooter, ICollapsingToolbarManager.ICollapsingToolbarFragment, VoucherAddedListener,
    ThirdPartySavedCardDialogListener {

    // Injections

    @Inject
    lateinit var analyticsService: IAnalyticsService
    @Inject
    private lateinit var collapsingToolbarManagerProvider: ICollapsingToolbarManager.ICollapsingToolbarManagerProvider
    @Inject
    private lateinit var collapsingToolbarUtils: CollapsingToolbarUtils
    @Inject
    private lateinit var errorPresenter: IErrorPresenter
    @Inject
    private lateinit var footerActivityManager: FooterActivityManager
    @Inject
    private lateinit var navigationController: NavigationController
    @Inject
    private lateinit var paymentSettings: PaymentSettings
    @Inject
    private lateinit var seatingData: SeatingData
    @Inject
    private lateinit var snackbarPresenter: ISnackbarPresenter
    @Inject
    private lateinit var loyaltyMemberStorage: LoyaltyMemberStorage
    @Inject
    private lateinit var concessionTabItemMapper: ConcessionTabItemMapper
    @Inject
    private lateinit var concessionsService: ConcessionsService
    @Inject
    private lateinit var uiFlowSettings: UiFlowSettings
    /**
     * Flagged just before the barcode scanner is launched.
     */
    @Inject
    private lateinit var foreground: Foreground

    // Properties

    private val disposables = CompositeDisposable()
    /**
     * Filled by the subscriptions made in onStart and emptied with clear in onStop; clear leaves
     * the container usable, so the next onStart can add to it again.
     */
    private lateinit var binding: FragmentWizardTicketSelectBinding
    private lateinit var viewModel: TicketListViewModel
    private lateinit var adapter: TicketListAdapter
    private lateinit var orderTimerHelper: OrderTimerViewHelper
    /**
     * Null until the first onResume; it is cancelled in onPause and replaced on every resume.
     */
    private var orderTimeout: OrderTimeout? = null
    /**
     * The container passed to onCreateFooter; onStop empties it.
     */
    private var footer: ViewGroup? = null
    /**
     * This view and the next three stay null until getFooterContent inflates the footer, which is
     * why every use goes through safe calls.
     */
    private var progressBar: View? = null
    /**
     * Set from the binding in onCreateView; shown while the list loads and hidden once ticket data
     * is shown.
     */
    private var listProgress: View? = null
    private var totalView: OrderTotalView? = null
    private var signInView: View? = null

    /**
     * Looks up both third-party dialogs by the same tags the show methods use; the type checks
     * skip a missing fragment or a fragment of another type, so at most the two known dialogs are
     * dismissed.
     */
    private fun dismissThirdPartyDialogs() {
        val thirdPartySavedCardsDialogFragment = requireActivity().supportFragmentManager.findFragmentByTag("TAG_THIRD_PARTY_SAVED_CARDS")
        val thirdPartyAddCardDialogFragment = requireActivity().supportFragmentManager.findFragmentByTag("TAG_THIRD_PARTY_ADD_CARDS")
        if (thirdPartySavedCardsDialogFragment is ThirdPartySavedCardsDialogFragment) {
            thirdPartySavedCardsDialogFragment.dismiss()
        }
        if (thirdPartyAddCardDialogFragment is ThirdPartyAddCardDialogFragment) {
            thirdPartyAddCardDialogFragment.dismiss()
        }
    }

    /**
     * The stored timeout value is reset before the base wizard's nextAction moves on to the next
     * step.
     */
    private fun goNext() {
        OrderTimeout.resetTimeoutValue(orderState, paymentSettings)
        nextAction()
    }

    /**
     * Because of .exhaustive, the when is used as an expression, so the compiler requires a branch
     * for every destination type.
     */
    private fun onDestination(destination: TicketListDestination) {
        when (destination) {
            TicketListBarcodeScannerDestination -> openBarcodeScanner()
            TicketListLoginDestination -> showLogin()
            TicketListContinueDestination -> goNext()
            is TicketListThirdPartyAddCardDestination -> showAddCardDialog(destination)
            is TicketListThirdPartySavedCardDestination -> showSavedCardsDialog(destination)
        }.exhaustive
    }

    /**
     * ENABLED and DISABLED differ only in isEnabled; both hide the spinner, let updateNextButton
     * restore the button, and turn touch back on after a LOADING state.
     */
    private fun onNextButtonStatus(status: TicketContinueButtonStatus) {
        when (status) {
            TicketContinueButtonStatus.DISABLED -> {
                mNextButton.isEnabled = false
                progressBar?.visibility = View.INVISIBLE
                updateNextButton()
                (activity as? ITouchEnabler)?.setTouchEnabled(true)
            }
            TicketContinueButtonStatus.ENABLED -> {
                mNextButton.isEnabled = true
                progressBar?.visibility = View.INVISIBLE
                updateNextButton()
                (activity as? ITouchEnabler)?.setTouchEnabled(true)
            }
            // While loading, the button label is blanked, the spinner is shown with an elevation
            // of 50, and touch input is turned off for the whole activity until a later status
            // turns it back on.
            TicketContinueButtonStatus.LOADING -> {
                mNextButton.text = ""
                progressBar?.visibility = View.VISIBLE
                progressBar?.elevation = 50f
                (activity as? ITouchEnabler)?.setTouchEnabled(false)
            }
        }.exhaustive
    }

    private fun openBarcodeScanner() {
        // Overriding startActivityForResult sends the scan result to this fragment's
        // onActivityResult rather than the activity's, always with IntentIntegrator.REQUEST_CODE,
        // which is the only code onActivityResult accepts.
        val integrator = object : IntentIntegrator(activity) {
            override fun startActivityForResult(intent: Intent?, requestCode: Int) {
                this@WizardTicketListFragment.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE)
            }
        }
        // Set before initiateScan, so the flag is already in place when the scanner activity takes
        // over.
        foreground.goingToExternalApp(true)
        integrator.initiateScan()
    }

    private fun setupCollapsingToolbar(film: Film) {
        collapsingToolbarUtils.setupCollapsingToolbarWithFilm(
            film,
            false,
            collapsingToolbarManagerProvider.collapsingToolbarManagerForCurrentActivity
        )
    }

    /**
     * Any open third-party dialog is dismissed first, so at most one of the two is on screen; the
     * tag matches the lookup in dismissThirdPartyDialogs.
     */
    private fun showAddCardDialog(destination: TicketListThirdPartyAddCardDestination) {
        dismissThirdPartyDialogs()
        val params = ThirdPartyAddCardParams(
            destination.ticketName, destination.ticketTypeCode, destination.loyaltyRecognitionId)
        val tag = "TAG_THIRD_PARTY_ADD_CARDS"
        val dialogFragment = ThirdPartyAddCardDialogFragment.newInstance(params)
        dialogFragment.show(requireActivity().supportFragmentManager, tag)
    }

    private fun showLogin() {
        navigationController.showLogin()
    }

    /**
     * Passing this as the listener routes the dialog's add-card request back through
     * openThirdPartyAddCardDialog, which closes this dialog before the add-card dialog opens.
     */
    private fun showSavedCardsDialog(destination: TicketListThirdPartySavedCardDestination) {
        dismissThirdPartyDialogs()
        val params = ThirdPartySavedCardsParams(
            destination.ticketName, destination.ticketTypeCode, destination.loyaltyRecognitionId, destination.cards)
        val tag = "TAG_THIRD_PARTY_SAVED_CARDS"
        val dialogFragment = ThirdPartySavedCardsDialogFragment.newInstance(params, this)
        dialogFragment.show(requireActivity().supportFragmentManager, tag)
    }

    /**
     * Every update rebuilds the whole item list and hands it to the adapter; the collapsing
     * toolbar is set up only when the header carries a film.
     */
    private fun showTicketData(data: TicketListViewData) {
        val builder = TicketListItemBuilder()
        adapter.refresh(builder.createTicketListItems(data))
        data.headerData.film?.let { setupCollapsingToolbar(it) }
        val voucherFormState = data.voucherFormData?.formState
        // Despite its name, this is true only while the voucher form is LOADING, and touch is then
        // turned off. For example, state LOADING gives setTouchEnabled(false), while any other
        // state or missing form data gives true.
        val isVoucherFormEnabled = voucherFormState == VoucherFormState.LOADING
        val touchEnabler = activity as? ITouchEnabler
        touchEnabler?.setTouchEnabled(!isVoucherFormEnabled)
        listProgress?.visibility = View.GONE
    }

    /**
     * On LOADING the list is emptied and the spinner is shown. On ERROR any partial data is still
     * shown, and the snackbar's retry reruns initialise. On SUCCESS with null ticketData nothing
     * changes, so the spinner stays visible.
     */
    private fun updateTicketList(data: TicketListViewResult) {
        when (data.status) {
            TicketListPageStatus.LOADING -> {
                adapter.refresh(emptyList())
                listProgress?.visibility = View.VISIBLE
            }
            TicketListPageStatus.ERROR -> {
                data.ticketData?.let { showTicketData(it) }
                snackbarPresenter.showSnackbar(
                    R.string.message_generic_network_error,
                    R.string.general_retry,
                    View.OnClickListener { viewModel.initialise() }
                )
            }
            TicketListPageStatus.SUCCESS -> data.ticketData?.let { showTicketData(it) }
        }
    }

    private fun updateTotals() {
        // The flag is true only when the total including the override fee is above the plain
        // total; for example, 1250 against 1200 cents gives true, and equal totals give false.
        totalView?.update(false, orderState.orderTotalInCentsIncludingOverrideFeeOnly > orderState.orderTotalInCents)
        updateNextButton()
    }

    //
    // Fragment implementation
    //

    init {
        Injection.getInjector().injectMembers(this)
    }

    /**
     * Any other request code is ignored. A null scan result or null contents becomes an empty
     * string, so the view model always receives a non-null barcode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != IntentIntegrator.REQUEST_CODE) {
            return
        }
        val scannerResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        val barcode = scannerResult?.contents.orEmpty()
        viewModel.updateVoucherBarcodeFromScanner(barcode)
    }

    /**
     * The view model is told first and the keyboard is hidden before the base class decides
     * whether the back press is consumed.
     */
    override fun onBackPressed(): Boolean {
        viewModel.back()
        KeyboardUtils.hideKeyboard(this)
        return super.onBackPressed()
    }

    override fun createComponents(savedInstanceState: Bundle?) {

    }

    override fun onCreateFooter(footer: ViewGroup) {
        this.footer = footer
        // Both listeners use views stored by getFooterContent; if that has not run yet, the safe
        // calls silently attach nothing.
        signInView?.setOnClickListener { viewModel.requestLogin(null) }
        mNextButton?.setOnClickListener { viewModel.next() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = FragmentWizardTicketSelectBinding.inflate(inflater)
        this.orderTimerHelper = OrderTimerViewHelper(binding.badge)
        // The class is cast to Class<ViewModel> for the provider and the result is cast back. Any
        // failure is logged and rethrown as a RuntimeException naming the view model class.
        this.viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(TicketListViewModel::class.java as Class<ViewModel>) as TicketListViewModel
        } catch (exception: Exception) {
            Timber.e(exception)
            throw RuntimeException("Can not instantiate view model: " + TicketListViewModel::class.java)
        }
        this.adapter = TicketListAdapter(viewModel, this)
        binding.rvTicketlistTickets.adapter = adapter
        // No item animator, so each full refresh from showTicketData redraws the list without
        // change animations.
        binding.rvTicketlistTickets.itemAnimator = null
        binding.rvTicketlistTickets.addItemDecoration(TicketListItemMarginDecoration())
        this.listProgress = binding.pbTicketlistProgress
        // The button starts disabled until the nextButtonStatus stream emits.
        mNextButton?.isEnabled = false
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        OrderTimeout.cancelTimer(orderTimeout)
    }

    override fun onResume() {
        super.onResume()
        updateNextButton()
        // Both branches cancel any existing timer before assigning a new one, so only one timer is
        // kept per resume. START begins a fresh countdown, and RESUME continues the existing one.
        when (viewModel.orderTimerUpdateType) {
            OrderTimerUpdateType.START -> {
                OrderTimeout.cancelTimer(orderTimeout)
                orderTimeout = OrderTimeout.startTimer(
                    fragmentManager, orderState, paymentSettings, orderTimerHelper.timerTextView, context, false
                )
                orderTimerHelper.refreshState(orderTimeout)
            }
            OrderTimerUpdateType.RESUME -> {
                OrderTimeout.cancelTimer(orderTimeout)
                orderTimeout = OrderTimeout.resumeTimer(
                    fragmentManager, orderState, paymentSettings, orderTimerHelper.timerTextView, context, false
                )
                orderTimerHelper.refreshState(orderTimeout)
            }
        }.exhaustive
    }

    /**
     * Every stream is observed on the main thread because the handlers touch views. initialise is
     * called only after every subscription is in place.
     */
    override fun onStart() {
        super.onStart()
        footerActivityManager.displayFooter(activity, this, true)
        viewModel.ticketData
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e("Ticket list unexpected error: $it") }, onNext = {
                updateTicketList(it)
            })
            .addTo(disposables)
        viewModel.navigation
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e("Command unexpected error: $it") }, onNext = {
                onDestination(it)
            })
            .addTo(disposables)
        viewModel.errors
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e("Error observable unexpected error: $it") }, onNext = {
                errorPresenter.showError(it)
            })
            .addTo(disposables)
        viewModel.nextButtonStatus
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e("Button status unexpected error: $it") }, onNext = {
                onNextButtonStatus(it)
            })
            .addTo(disposables)
        viewModel.loginButtonVisibility
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e("Login status unexpected error: $it") }, onNext = {
                signInView?.visibility = if (it) { View.VISIBLE } else { View.GONE }
            })
            .addTo(disposables)
        viewModel.updateTotal
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e("Update total unexpected error: $it") }, onNext = {
                updateTotals()
            })
            .addTo(disposables)
        // Maps true to showing the shared progress dialog and false to hiding it.
        viewModel.loading
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (it) {
                    navigationController.showProgressDialog(R.string.loading)
                } else {
                    navigationController.hideProgressDialog()
                }
            })
            .addTo(disposables)
        viewModel.initialise()
    }

    /**
     * Clearing drops every subscription from onStart, and the footer's views are removed; onStart
     * asks for the footer to be displayed again on the next start.
     */
    override fun onStop() {
        super.onStop()
        disposables.clear()
        footer?.removeAllViews()
    }

    //
    // VistaWizardFragment implementation
    //

    override fun commitChanges() {

    }

    override fun getFooterContent(layoutInflater: LayoutInflater): View? {
        // Inflated without a parent. References to the button, spinner, sign-in text and total
        // view are kept for the status, visibility and total handlers.
        val footer = layoutInflater.inflate(R.layout.wizard_bottom_two_buttons, null)
        mNextButton = footer.findViewById<Button>(R.id.wizard_bottom_right_button)
        progressBar = footer.findViewById(R.id.wizard_bottom_spinner)
        signInView = footer.findViewById(R.id.signintext)
        totalView = footer.findViewById<OrderTotalView>(R.id.total_view)
        return footer
    }

    override fun getToolbarScrollMode(): ToolbarScrollMode {
        // The toolbar starts expanded in collapsing mode; scroll state is neither saved on pause
        // nor restored on resume.
        return ToolbarScrollMode.Collapsing_Show_Expanded
    }

    override fun restoreScrollStateOnResume(): Boolean {
        return false
    }

    override fun saveScrollStateOnPause(): Boolean {
        return false
    }

    /**
     * Returns true only when neither transition is allowed. For example, if seat selection is in
     * use, OrTransition gives true and the result is false, so no order summary is shown.
     */
    override fun shouldShowOrderSummary(): Single<Boolean> {
        val transitions = arrayOf<Transition>(
            UseSeatSelectionTransition(mOrderState, seatingData),
            HasConcessions(concessionsService, mOrderState, concessionTabItemMapper, uiFlowSettings)
        )
        val orTransition = OrTransition(transitions)
        val isAllowed = asRx { orTransition.isAllowed() }
        return isAllowed.flatMap { Single.just(!it) }
    }

    //
    // VoucherAddedListener implementation
    //
    override fun onVoucherAdded() {
        // Scrolls to the last adapter row; for example, 8 items give position 7.
        val lastPosition = adapter.itemCount - 1
        binding.rvTicketlistTickets.scrollToPosition(lastPosition)
    }

    //
    // ThirdPartySavedCardDialogListener implementation
    //

    override fun openThirdPartyAddCardDialog(ticketName: String, ticketTypeCode: String, loyaltyRecognitionId: String?) {
        // Routed through onDestination, so the saved-cards dialog is dismissed before the add-card
        // dialog is shown.
        onDestination(TicketListThirdPartyAddCardDestination(ticketName, ticketTypeCode, loyaltyRecognitionId))
    }
}
