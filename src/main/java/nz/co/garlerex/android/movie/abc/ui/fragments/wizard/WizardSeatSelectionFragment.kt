/*
 * Runs the seat step of a purchase wizard by hosting a child seat map widget fragment and keeping
 * the order state's seat selection in step with it. onCreateView loads a Theatre layout, either by
 * session ids in the food and drink flow or from the order's session seat data, then hands it to
 * the widget and reapplies any earlier selection. Each selection change copies the widget's seats
 * into the order state and re-evaluates the next button. The next button validates the selection,
 * records whether it differs from the seats held at resume, and then either advances directly or
 * uploads the seats first. onCreateView must run before getFooterContent because the footer starts
 * the order timer through orderTimerHelper, and onPause clears subscriptions, cancels the timer
 * and empties the footer.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.wizard

import io.reactivex.rxkotlin.subscribeBy
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil

import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.SeatMapRepository
import nz.co.garlerex.android.movie.abc.appservice.TicketingService
import nz.co.garlerex.android.movie.abc.databinding.FragmentWizardSeatSelectBinding
import nz.co.garlerex.android.movie.abc.dataprovider.DataProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SeatingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTabItemMapper
import nz.co.garlerex.android.movie.abc.feature.concessions.seat.SeatMapWidgetFragment
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton
import nz.co.garlerex.android.movie.abc.statemachine.transitions.HasConcessions
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.ui.views.OrderTotalView
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.abc.purchaseflow.PurchaseFlowActivity

import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.SeatSelectionStatus
import io.reactivex.SingleOnSubscribe
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.SelectedSeat
import javax.inject.Inject
import io.reactivex.Single

/**
 * Seat selection step of the purchase wizard.
 */
class WizardSeatSelectionFragment : VistaWizardFragment(), SeatMapWidgetFragment.SeatSelectionChangedListener, StatefulProgressButton, IFooter {

    /**
     * Holds the seat load, seat upload and dialog event subscriptions; onPause clears it rather
     * than disposing it, so the same container can be reused after the next resume.
     */
    internal val disposables: CompositeDisposable = CompositeDisposable()

    @Inject
    private lateinit var vistaApplication: VistaApplication

    @Inject
    private lateinit var mDataProvider: DataProvider

    @Inject
    private lateinit var dialogManager: DialogManager

    @Inject
    private lateinit var cinemaService: CinemaService

    @Inject
    private lateinit var navigationController: NavigationController

    @Inject
    private lateinit var footerActivityManager: IFooterActivityManager

    @Inject
    private lateinit var concessionTabItemMapper: ConcessionTabItemMapper

    @Inject
    private lateinit var concessionsService: ConcessionsService

    @Inject
    private lateinit var sessionData: SessionData

    @Inject
    private lateinit var mErrorPresenter: IErrorPresenter

    @Inject
    private lateinit var seatMapRepository: SeatMapRepository

    @Inject
    private lateinit var uiFlowSettings: UiFlowSettings

    @Inject
    private lateinit var paymentSettings: PaymentSettings

    @Inject
    private lateinit var ticketingService: TicketingService

    @Inject
    private lateinit var seatingSettings: SeatingSettings

    /**
     * The footer container passed to onCreateFooter; its children are removed in onPause.
     */
    private var footer: ViewGroup? = null

    /**
     * The child seat map widget, either found by tag after recreation or created in
     * createComponents; most methods cast it, so they rely on createComponents having run.
     */
    internal var mSeatingFragment: SeatMapWidgetFragment? = null
    private var mNextButtonSpinner: ProgressBar? = null

    /**
     * The same tag is used by both replace transactions, so findFragmentByTag can find the widget
     * again after recreation.
     */
    private val TAG_SEATING_FRAGMENT = "tag_Seating_Fragment"

    /**
     * Written to and read back from the saved state bundle, and reset by removeSelectedSeats.
     */
    private var mSeatsAreOrdered: Boolean = false
    /**
     * Captured in onResume and compared against the current selection by haveSeatsChanged when the
     * next button is clicked.
     */
    var preselectedSeats: List<SelectedSeat> = emptyList() // seats already in the order when the page was shown
        private set

    /**
     * Set in onCreateView from the binding's badge view; startTimer reads it, so footer content
     * requested before the view exists would throw UninitializedPropertyAccessException.
     */
    private lateinit var orderTimerHelper: OrderTimerViewHelper
    /**
     * The running order timer, cancelled before a replacement starts and again in onPause.
     */
    private var orderTimeout: OrderTimeout? = null
    private var dialog: Dialog? = null

    override val progressBar: ProgressBar?
        get() = mNextButtonSpinner

    override val button: Button?
        get() = mNextButton

    /**
     * Binds the base class button and the spinner from the inflated footer, so the enabled state
     * and the timer can only be set up once they exist.
     */
    override fun getFooterContent(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.wizard_bottom_with_total, null)

        mNextButtonSpinner = view.findViewById(R.id.wizard_bottom_spinner)
        mNextButton = view.findViewById(R.id.wizard_bottom_next_button)
        setNextButtonEnabled()
        startTimer()

        return view
    }

    override fun onBackPressed(): Boolean {
        // Clears the selection in the order state before the base back handling runs, so the
        // earlier step does not see seats from this page.
        orderState.selectedSeats.selectedSeats = emptyList()

        return super.onBackPressed()
    }

    /**
     * Requests current selected seat data from the Seat Map Fragment and puts it into the order state.
     */
    internal fun putUserSelectionsIntoOrderState() {
        // When the widget has not been created, this does nothing and the order state keeps its
        // previous selection.
        if (mSeatingFragment == null)
            return

        val selection = orderState.selectedSeats
        selection.selectedSeats = mSeatingFragment!!.getSelectedSeats()
    }

    /**
     * Removes all selected seats.
     */
    private fun removeSelectedSeats() {
        mSeatsAreOrdered = false
        val selection = orderState.selectedSeats
        selection.selectedSeats = ArrayList<SelectedSeat>()
    }

    /**
     * The repository call takes no arguments, so the click handler copies the selection into the
     * order state first. Progress shows on subscribe and is hidden in doFinally, which covers
     * success and error alike.
     */
    internal fun performOrderSeats() {
        disposables.add(
            seatMapRepository
                .setSeatsForOrder()
                .doOnSubscribe { showProcessingView() }
                .doFinally { hideProcessingView() }
                .subscribe({ response ->
                    when (response.Result) {
                        // Only an OK result advances the wizard; unavailable seats get the
                        // allocation message, and any other code or a failed call gets the upload
                        // failure message.
                        ResultCode.OK -> nextAction()
                        ResultCode.SeatsUnavailable -> showErrorView(R.string.seat_allocation_general_error)
                        else ->  showErrorView(R.string.processing_error_seat_upload_failure)
                    }
                }) {
                    //got an error calling the web service
                    showErrorView(R.string.processing_error_seat_upload_failure)
                })
    }

    /**
     * Shows the progress indicator while loading the next step.
     */
    private fun showProcessingView() {
        showProgress()
    }

    /**
     * Hides the progress indicator and restores the button text.
     */
    private fun hideProcessingView() {
        hideProgress(buildButtonText())
    }

    /**
     * Shows an error view to the user.
     */
    private fun showErrorView(@StringRes msg: Int) {
        mErrorPresenter.showError(msg)
    }

    private fun startTimer() {
        // The button exists only after getFooterContent has inflated the footer, so no timer
        // starts before then.
        if (mNextButton == null) {
            return
        }
        // Cancelling first stops a second footer inflation from leaving two timers running.
        OrderTimeout.cancelTimer(orderTimeout)
        orderTimeout = OrderTimeout.startTimer(fragmentManager, orderState, paymentSettings, orderTimerHelper.timerTextView, context, false)
        orderTimeout?.setListener(object : OrderTimeout.TimeoutListener {
            override fun onTimeout() {
                // On timeout any dialog still showing is forcibly dismissed.
                dialogManager.forceDismiss()
            }
        })
        orderTimerHelper.refreshState(orderTimeout)
    }

    /**
     * Builds the continue label followed by two spaces and the formatted order total including
     * fee, with bold applied only to the continue text. For example, a continue text of length 8
     * gets a bold span over 0..8, leaving the spaces and the total in normal weight.
     */
    private fun buildButtonText() : SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        val STYLE_BOLD = StyleSpan(Typeface.BOLD)
        val continueText = getString(R.string.general_continue)
        ssb.append(continueText).append("  ")
        // append returns the same builder, so setSpan is applied to the whole text built so far;
        // the span end is the continue text length.
        ssb.append(Injection.getInjector().getInstance(CurrencyDisplayFormatter::class.java)
                .formatCurrency(orderState.cinemaId, orderState.orderTotalInCentsIncludingFee))
                .setSpan(STYLE_BOLD, 0, continueText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    /**
     * Returns true when the two lists differ in size or in any area, row or column pair after
     * sorting. Two empty lists give false, and [area 1, row 2, col 3] against [area 1, row 2, col
     * 4] gives true.
     */
    internal fun haveSeatsChanged(selectedSeats: List<SelectedSeat>, savedSeats: List<SelectedSeat>): Boolean {
        // for seat selection on order editing flow, check if user has changed current seats selection
        if (selectedSeats.size != savedSeats.size) {
            // Lists of different sizes always count as a change.
            return true
        } else {
            // sorted() relies on SelectedSeat being Comparable. zip with a transform is inline, so
            // the return inside the lambda exits haveSeatsChanged itself.
            selectedSeats.sorted().zip(savedSeats.sorted()) { arg1, arg2 ->
                if (arg1.AreaNumber != arg2.AreaNumber || arg1.RowIndex != arg2.RowIndex ||
                    arg1.ColumnIndex != arg2.ColumnIndex) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Returns true as soon as one area category has the flag set to true; a null flag counts as
     * false, and an empty category list gives false.
     */
    private fun checkAllAreaDeliverable(theatre: Theatre) : Boolean {
        return theatre.AreaCategories.any {
            it.IsInSeatDeliveryEnabled == true
        }
    }

    // Create fragment's components
    // 1. Initial seats map
    // 2. Alert dialogs for seat selection events
    override fun createComponents(savedInstanceState: Bundle?) {
        // Checking if the fragment exist throughout recreations
        if (savedInstanceState != null) {
            // After recreation the FragmentManager has already restored the child, so reusing it
            // by tag avoids adding a second widget.
            mSeatingFragment = childFragmentManager.findFragmentByTag(TAG_SEATING_FRAGMENT) as? SeatMapWidgetFragment
        }

        // A new widget is created and added only when none was found. The listener is registered
        // below on every call, because this method also runs from onResume.
        if (mSeatingFragment == null) {
            mSeatingFragment = SeatMapWidgetFragment()

            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_wizard_seat_select_seat_fragment_container,
                    (mSeatingFragment as SeatMapWidgetFragment), TAG_SEATING_FRAGMENT)
                .commit()
        }

        (mSeatingFragment as SeatMapWidgetFragment).setSeatSelectionChangedListener(this)

        // Each widget event is mapped to an OK alert. The empty handlers ignore results, and an
        // error ends that event stream without being reported.
        disposables.add(
            (mSeatingFragment as SeatMapWidgetFragment).widgetViewModel.manualSeatSelectionInvalidEvent
                .flatMapSingle {
                    dialogManager.showAlertDialog(null,
                        getString(R.string.selected_seat_is_not_sold_error_message),
                        getString(R.string.general_ok), null)
                }
                .subscribe({}, {}))

        disposables.add(
            (mSeatingFragment as SeatMapWidgetFragment).widgetViewModel.companionSeatWarningEvent
                .flatMapSingle { (message) ->
                    dialogManager.showAlertDialog(null,
                        message, getString(R.string.general_ok), null)
                }
                .subscribe({}, {}))

        disposables.add(
            (mSeatingFragment as SeatMapWidgetFragment).widgetViewModel.wheelchairSeatWarningEvent
                .flatMapSingle { (message) ->
                    dialogManager.showAlertDialog(null,
                        message, getString(R.string.general_ok), null)
                }
                .subscribe({}, {}))
    }

    /**
     * Restores the ordered flag that onSaveInstanceState stored; it defaults to false when the key
     * is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            mSeatsAreOrdered = savedInstanceState.getBoolean(STATE_SEATS_ORDERED, false)
        }
    }

    /**
     * Uses mNextButton with !!, so getFooterContent must have bound the button before the footer
     * is created.
     */
    override fun onCreateFooter(vg: ViewGroup) {
        footer = vg

        mNextButton!!.setOnClickListener { v ->
            (mSeatingFragment as SeatMapWidgetFragment).validateSelections(object : SeatMapWidgetFragment.SeatValidationHandler {
                override fun onSeatValidated(valid: Boolean, dialogInfo: DialogInfo?) {
                    if (valid) {
                        (activity as PurchaseFlowActivity).setHaveSeatsChanged(haveSeatsChanged(orderState.selectedSeats.selectedSeats ?: emptyList(), preselectedSeats))
                        putUserSelectionsIntoOrderState()

                        // The food and drink flow moves on without uploading seats; the other flow
                        // advances only after the upload returns OK.
                        if (orderState.isFoodAndDrinkFlow) {
                            nextAction()
                        } else {
                            performOrderSeats()
                        }
                    } else if (dialogInfo != null) {
                        // An invalid selection shows an alert only when the widget supplies dialog
                        // info; otherwise the click has no visible effect.
                        disposables.add(
                            dialogManager.showAlertDialog(dialogInfo.title, dialogInfo.message, getString(R.string.general_ok), null)
                                .subscribe({
                                }, {
                                }))
                    }
                }
            })
        }

        if (!orderState.isFoodAndDrinkFlow) {
            // Outside the food and drink flow the button shows Continue with the order total
            mNextButton!!.text = buildButtonText()
        }

        // The total view is optional in the footer layout, so it is updated only when present.
        val totalView = vg.findViewById<OrderTotalView>(R.id.total_view)
        totalView?.update(false, true)
    }

    override fun commitChanges() {
        // no data needs to be committed
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Create fragment's view
    // 1. load the seat map for the session
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentWizardSeatSelectBinding>(inflater, R.layout.fragment_wizard_seat_select, container, false)
        // The timer helper is created before the seat load starts and before the footer can call
        // startTimer.
        orderTimerHelper = OrderTimerViewHelper(binding.badge)
        getSeatsForSession()
        return binding.getRoot()
    }

    /**
     * Synchronized on the fragment so that widget creation, attachment and layout setup run as one
     * unit. The widget is created if missing and re-attached if it is not added before it receives
     * the layout.
     */
    private fun refreshSeatsUi(theatre: Theatre) {
        synchronized(this) {
            if (mSeatingFragment == null) {
                // Safeguard in case the components have not been created yet
                createComponents(null)
            }

            if (mSeatingFragment != null) {
                if (!(mSeatingFragment as SeatMapWidgetFragment).isAdded) {
                    // Re-attach the seating fragment when it is not added
                    childFragmentManager.beginTransaction()
                        .replace(R.id.fragment_wizard_seat_select_seat_fragment_container,
                            (mSeatingFragment as SeatMapWidgetFragment), TAG_SEATING_FRAGMENT)
                        .commit()
                }
            }

            // The existing selection is read before the map is rebuilt, so it can be reapplied
            // afterwards; a null or empty selection is left alone.
            val mPreviousSeats = orderState.selectedSeats.selectedSeats

            // Initialize the widget view model in the fragment
            (mSeatingFragment as SeatMapWidgetFragment).setSeatLayoutData(theatre)

            (mSeatingFragment as SeatMapWidgetFragment).setupSeatingMap()

            if (mPreviousSeats != null && !mPreviousSeats.isEmpty()) {
                (mSeatingFragment as SeatMapWidgetFragment).setSelectedSeats(mPreviousSeats)
            }
        }
    }

    // Set fragment's lifecycle functions
    // 1. onResume - display footer
    override fun onResume() {
        super.onResume()

        // Runs on every resume, which rebinds the widget and its dialog event streams after
        // onPause cleared the subscriptions.
        createComponents(null)

        // The snapshot of seats present when the page is shown, which later decides whether the
        // seats changed.
        preselectedSeats = orderState?.selectedSeats?.selectedSeats ?: emptyList()

        // Displaying the footer is what inflates the next button and starts the order timer.
        footerActivityManager.displayFooter(activity, this, true)
    }

    override fun onPause() {
        super.onPause()
        removeFooter()
        // Clearing here also cancels an in-flight seat load or upload, so no callbacks reach the
        // fragment while it is paused.
        disposables.clear()
        OrderTimeout.cancelTimer(orderTimeout)

        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    private fun getSeatsForSession() {
        // On a load failure the user sees a network alert, and the wizard goes back whether the
        // alert completes or errors.
        val onError: () -> Disposable = {
            dialogManager.showAlertDialog(null, getString(R.string.message_generic_network_error), getString(R.string.general_ok), null).subscribeBy(onError = { backAction() }, onSuccess = { backAction() })
        }

        // Results are observed on the main thread because refreshSeatsUi runs fragment
        // transactions and updates the widget.
        disposables.add(refreshSeatsForSession()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProcessingView() }
                .doFinally { hideProcessingView() }.subscribeBy(onError = { Timber.e(it); onError() }, onSuccess = { theatre ->
                    refreshSeatsUi(theatre)
                }))
    }

    private fun removeFooter() {
        footer?.removeAllViews()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putBoolean(STATE_SEATS_ORDERED, mSeatsAreOrdered)
    }

    override fun onSeatSelectionChanged() {
        putUserSelectionsIntoOrderState()
        setNextButtonEnabled()
    }

    private fun refreshSeatsForSession() : Single<Theatre> {
        // The food and drink flow loads the layout from the cinema and session ids; the ticket
        // flow uses the seat data held for the order session.
        return if (orderState.isFoodAndDrinkFlow) {
            seatMapRepository.getSeatLayout(orderState.cinemaId, orderState.indexingSessionId, orderState.ticketingSessionId)

        } else {
            seatMapRepository.orderSessionSeatData
        }
    }

    private fun setNextButtonEnabled() {
        // The button stays disabled while no widget exists; otherwise the widget decides whether
        // enough seats are selected.
        mNextButton?.isEnabled = mSeatingFragment?.enoughSeatsHaveBeenSelected() ?: false
    }

    override fun shouldShowOrderSummary(): Single<Boolean> =
            Single.create(
                    SingleOnSubscribe {
                        // Emits true, meaning show the summary, only when the concessions
                        // transition is not allowed; the Single emits when the done callback
                        // fires.
                        HasConcessions(concessionsService, orderState, concessionTabItemMapper, uiFlowSettings).isAllowed().done { has ->
                            it.onSuccess(!has)
                        }
                    }
            )

    fun onSeatingEvent(selectionStatus: SeatSelectionStatus) {
        // Only the insufficient sofa seats status produces a message; every other status is
        // ignored here.
        if (selectionStatus == SeatSelectionStatus.InsufficientToFillSofa) {
            mErrorPresenter.showError(R.string.seat_selection_sofa_seats_not_enough_seats)
        }
    }

    companion object {
        /**
         * The bundle key for the ordered flag, written in onSaveInstanceState and read in
         * onCreate.
         */
        private val STATE_SEATS_ORDERED = "seatsOrdered"
    }
}
