/*
 * Runs the seat-picking step of a wizard: it shows a seat map widget, a page status area and a
 * footer Continue button, and drives each view from a stream on the view model. The view model is
 * created in onCreate, the subscriptions are set up in onCreateView, and onStart calls initialise
 * to load data. Seat maps pass into the widget, and the widget's callbacks send status, selected
 * seats and validation results back to the view model. A successful seat order resets the order
 * timeout and moves the wizard on. The order timer is rebuilt on each resume and cancelled on
 * pause.
 */
package nz.co.garlerex.android.movie.abc.feature.seatfirstflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders

import com.google.inject.Inject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentSeatFirstSeatMapBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus.IDLE
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus.LOADING
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus.RETRY
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus.SOLD_OUT
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapValidationResult
import nz.co.garlerex.android.movie.abc.feature.title.TitleManager
import nz.co.garlerex.android.movie.abc.ui.activities.ForegroundActivity
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.VistaWizardFragment
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewHandler
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewStatus
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewValidationHandler
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapViolatedSeatSelectionRule
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat

import timber.log.Timber

class SeatFirstSeatMapFragment : VistaWizardFragment(), IFooter {

    /**
     * Assigned in onCreate, which runs before onCreateView and any back press, so the lateinit
     * reads below never see it unset.
     */
    private lateinit var viewModel: SeatFirstSeatMapViewModel

    @Inject
    private lateinit var dialogManager: DialogManager

    @Inject
    private lateinit var navigationController: NavigationController

    @Inject
    private lateinit var footerActivityManager: IFooterActivityManager

    @Inject
    private lateinit var titleManager: TitleManager

    @Inject
    private lateinit var paymentSettings: PaymentSettings

    private lateinit var binding: FragmentSeatFirstSeatMapBinding
    /**
     * Stored by onCreateFooter and nullable because pageStatus can emit before a footer exists;
     * the safe call then skips the footer update.
     */
    private var footer: ViewGroup? = null
    /**
     * Found in getFooterContent, so onCreateFooter can only disable it and attach the click
     * listener if getFooterContent has already run.
     */
    private var nextButton: Button? = null
    /**
     * Replaced on every resume and cancelled on pause, so only one timer is meant to be live at a
     * time.
     */
    private var orderTimeout: OrderTimeout? = null
    private lateinit var orderTimerHelper: OrderTimerViewHelper
    private var progressBar: ProgressBar? = null
    /**
     * Holds every view-model subscription made in onCreateView; clear() rather than dispose()
     * keeps the container usable when the view is created again.
     */
    private val disposables = CompositeDisposable()

    @Inject
    private lateinit var loyaltyMemberStorage: LoyaltyMemberStorage

    /**
     * Tells the view model first, then returns whatever the base class decides about consuming the
     * back press.
     */
    override fun onBackPressed(): Boolean {
        viewModel.back()
        return super.onBackPressed()
    }

    /**
     * Has an empty body, so there is nothing to commit on this step.
     */
    override fun commitChanges() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injection.getInjector().injectMembers(this)

        // Asks the shared factory for the Impl class but keeps it as the interface type; any
        // failure is logged and rethrown, so the fragment cannot run without a view model.
        viewModel = ViewModelUtils.viewModelFactory.let {
            try {
                ViewModelProviders.of(this, it).get(SeatFirstSeatMapViewModelImpl::class.java)
            } catch (e: Exception) {
                Timber.e(e)
                throw RuntimeException("Can not instantiate view model: ${SeatFirstSeatMapViewModel::class.java}")
            }
        }
    }

    override fun onCreateFooter(footer: ViewGroup) {
        this.footer = footer
        nextButton?.isEnabled = false
        nextButton?.setOnClickListener { viewModel.next() }
    }

    /**
     * Inflated with no parent and attachToRoot false, because the caller that receives the
     * returned view adds it to the footer.
     */
    override fun getFooterContent(inflater: LayoutInflater): View {
        val view =
            inflater.inflate(
                R.layout.wizard_bottom,
                null,
                false
            )
        nextButton = view.findViewById(R.id.wizard_bottom_next_button)
        progressBar = view.findViewById(R.id.wizard_bottom_spinner)
        return view
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentSeatFirstSeatMapBinding.inflate(inflater)

        // Built before onResume, which reads timerTextView and refreshes state through it.
        orderTimerHelper = OrderTimerViewHelper(binding.badge)

        // Debounce passes a seat map only once 500 ms go by with no newer one, e.g. three
        // emissions 200 ms apart load only the last. Results are moved to the main thread before
        // the widget is touched.
        viewModel.seatMap
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = {
                    binding.seatMapView.loadSeatMap(it, object : SeatMapWidgetViewHandler {

                        // The first status the widget reports after loading goes straight to the
                        // view model.
                        override fun onWidgetStartResult(status: SeatMapWidgetViewStatus) {
                            viewModel.seatStatusUpdated(status)
                        }

                        override fun onWidgetSeatSelected(
                            seats: List<SeatMapSeat>?,
                            seatMapWidgetViewStatus: SeatMapWidgetViewStatus
                        ) {
                            // Status is reported before the seat list, so the view model has the
                            // current widget status when it handles the new selection.
                            viewModel.seatStatusUpdated(seatMapWidgetViewStatus)
                            viewModel.selectedSeatsUpdated(seats)
                        }
                    })
                })
            .addTo(disposables)

        // Each emission asks the widget to check the current selection; the answer arrives later
        // through the handler and goes back wrapped in a SeatMapValidationResult.
        viewModel.performValidation
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = {
                    binding.seatMapView.validateSeatSelections(object : SeatMapWidgetViewValidationHandler {
                        override fun onWidgetValidated(valid: Boolean, rules: List<SeatMapViolatedSeatSelectionRule>?) {
                            viewModel.seatMapValidationResultReturned(
                                SeatMapValidationResult(
                                    valid,
                                    rules
                                )
                            )
                        }
                    })
                }
            )
            .addTo(disposables)

        // IDLE shows the map and footer; LOADING hides the map but keeps its layout space, shows
        // the spinner and keeps the footer; RETRY shows the retry button, error text and image;
        // SOLD_OUT shows the error without retry; both hide the footer.
        viewModel.pageStatus
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = {
                    binding.seatMapView.isInvisible = it != IDLE
                    binding.progressBarPage.isVisible = it == LOADING
                    binding.btnRetry.isVisible = it == RETRY
                    binding.tvSeatMapError.isVisible = it == RETRY || it == SOLD_OUT
                    binding.imgSeatMapError.isVisible = it == RETRY || it == SOLD_OUT

                    if (it == RETRY) {
                        // The text is only set for the two error states; in other states the old
                        // text stays but is hidden.
                        binding.tvSeatMapError.text = getString(R.string.seat_swap_failed_to_load_message)
                    } else if (it == SOLD_OUT) {
                        binding.tvSeatMapError.text = getString(R.string.seat_map_session_sold_out_error)
                    }
                    footer?.isVisible = it == IDLE || it == LOADING
                }
            )
            .addTo(disposables)

        // Drives whether Continue can be pressed; it has no effect until the footer button exists.
        viewModel.continueEnabled
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = {
                    nextButton?.isEnabled = it
                }
            )
            .addTo(disposables)

        // The order timeout value is reset on the order state before nextAction moves the wizard
        // on, so the next step starts from the reset value.
        viewModel.orderSeatsSuccess
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = {
                    //reset order timeout
                    OrderTimeout.resetTimeoutValue(orderState, paymentSettings)
                    nextAction()
                }
            )
            .addTo(disposables)

        // Each alert maps to a dialog Single; flatMapSingle does not wait for one dialog to close
        // before handling the next alert, and an error ends the stream after a debug log.
        viewModel.showAlert
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapSingle { dialogInfo ->
                dialogManager.showAlertDialog(dialogInfo.title,
                    dialogInfo.message,
                    getString(R.string.general_ok),
                    null,
                    true)
            }
            .subscribe({}, { Timber.d(it) })
            .addTo(disposables)

        // Shows each message as a long toast, using the fragment's current context.
        viewModel.showErrorToast
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ message ->
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }, {
                Timber.d(it)
            }).addTo(disposables)

        // While the order is in progress, the spinner replaces the button text, and touches are
        // blocked only when the host is a ForegroundActivity.
        viewModel.continueButtonInProgress
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = {
                    progressBar?.isVisible = it
                    nextButton?.text = if (it) {
                        ""
                    } else {
                        getString(R.string.general_continue)
                    }

                    // Block touches while the request is in progress
                    (activity as? ForegroundActivity)?.setTouchEnabled(!it)
                }
            )
            .addTo(disposables)

        // Reruns the same initialise call used in onStart to load the page again after a failure.
        binding.btnRetry.setOnClickListener {
            viewModel.initialise()
        }

        // A cancelled order leaves the flow for the default page, passing null.
        viewModel.orderCancelEvent
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = {
                    navigationController.showDefaultPage(null)
                }
            )
            .addTo(disposables)

        return binding.root
    }

    override fun createComponents(savedInstanceState: Bundle?) {}

    /**
     * Stops all view subscriptions so none of them write to the destroyed binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()

        // Empties the footer while paused; onResume asks footerActivityManager to display it
        // again.
        footer?.removeAllViews()

        OrderTimeout.cancelTimer(orderTimeout)
    }


    override fun onResume() {
        super.onResume()

        footerActivityManager.displayFooter(activity, this, true)

        titleManager.displayTitle(R.string.menu_heading_pick_your_seats)

        // Cancels any timer left over before a new one is created, so two timers never count down
        // together.
        OrderTimeout.cancelTimer(orderTimeout)

        // The final flag is true only when no loyalty member is logged in.
        orderTimeout = OrderTimeout.resumeTimer(
            fragmentManager,
            orderState,
            paymentSettings,
            orderTimerHelper.timerTextView,
            context,
            !loyaltyMemberStorage.isMemberLoggedIn
        )

        // Updates the badge to match the timer just created, which may be null.
        orderTimerHelper.refreshState(orderTimeout)
    }

    override fun onStart() {
        super.onStart()

        // Called on every start, so returning to this screen loads the seat map again.
        viewModel.initialise()
    }
}
