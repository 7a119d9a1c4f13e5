/*
 * Shows the seat map for an existing booking so the user can pick new seats and submit a seat
 * swap. onCreate injects dependencies, obtains the view model and initialises it with the booking
 * and cinema ids from the fragment arguments. onCreateView inflates the binding and subscribes
 * each view-model stream to a widget, while seat-map callbacks and button clicks flow back into
 * the view model. Every view subscription goes into one CompositeDisposable, which onDestroyView
 * clears, and newInstance is what puts both ids into the arguments.
 */
package nz.co.garlerex.android.movie.abc.feature.seatswap

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentSeatSwapBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus.IDLE
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus.LOADING
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus.RETRY
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus.SOLD_OUT
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapValidationResult
import nz.co.garlerex.android.movie.abc.ui.activities.ForegroundActivity
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewHandler
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewStatus
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewValidationHandler
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapViolatedSeatSelectionRule
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import timber.log.Timber

class SeatSwapFragment : Fragment() {
    /**
     * Both ids are kept so the retry button can call initialise again, and they are assigned only
     * when both arguments are non-null.
     */
    private lateinit var bookingId: String
    private lateinit var cinemaId: String

    /**
     * Filled by the injector in onCreate, so it is usable only after that call.
     */
    @Inject
    private lateinit var dialogManager: DialogManager

    /**
     * Cleared rather than disposed in onDestroyView, so the same container can collect
     * subscriptions again when the view is recreated.
     */
    private val disposables = CompositeDisposable()
    /**
     * Installs the toolbar as the support action bar with the given title and a white-tinted close
     * icon whose click calls onBackPressed, and does nothing if the host is not an
     * AppCompatActivity.
     */
    private fun setupToolbar(toolbar: Toolbar, title: String) {
        (activity as? AppCompatActivity)?.let { activity ->
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setTitle(title)
            }
            toolbar.navigationIcon = ContextCompat.getDrawable(activity, R.drawable.ic_close_black)?.let {
                // mutate gives this drawable its own state, so the white SRC_IN tint does not
                // change other uses of the same resource.
                it.mutate()?.setColorFilter(
                        Color.WHITE,
                        PorterDuff.Mode.SRC_IN
                )
                it
            }
            toolbar.setNavigationOnClickListener {
                activity.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs first so dialogManager is set before any subscription in onCreateView
        // uses it.
        Injection.getInjector().injectMembers(this)
        // A failure to build the view model is logged and rethrown as a RuntimeException, so the
        // fragment never continues without one.
        try {
            viewModel = ViewModelUtils.viewModelFactory
                    .let { ViewModelProviders.of(this, it).get(SeatSwapViewModelImpl::class.java) }
        } catch (ex: Exception) {
            Timber.e(ex)
            throw RuntimeException("Can not instantiate view model: ${SeatSwapViewModel::class.java.simpleName}")
        }

        arguments?.let {
            val bookingId = it.getString(KEY_BOOKING_ID)
            val cinemaId = it.getString(KEY_CINEMA_ID)
            if (bookingId != null && cinemaId != null) {
                this.bookingId = bookingId
                this.cinemaId = cinemaId
                // This first load passes true, while the retry button passes false.
                viewModel.initialise(bookingId, cinemaId, true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSeatSwapBinding.inflate(inflater).apply {

            // Each emitted seat map reloads the widget, and the handler reports the widget status
            // before the selected seats on every selection.
            viewModel.seatMap
                    .subscribeBy { widgetSeatMap ->
                        seatMapView.loadSeatMap(
                                widgetSeatMap,
                                object : SeatMapWidgetViewHandler {
                                    override fun onWidgetSeatSelected(selectedSeats: List<SeatMapSeat>, seatMapWidgetStatus: SeatMapWidgetViewStatus) {
                                        viewModel.seatStatusUpdated(seatMapWidgetStatus)
                                        viewModel.selectedSeatsUpdated(selectedSeats)
                                    }

                                    override fun onWidgetStartResult(seatMapWidgetStatus: SeatMapWidgetViewStatus) {
                                        viewModel.seatStatusUpdated(seatMapWidgetStatus)
                                    }
                                }
                        )
                    }.addTo(disposables)

            // On each validation request the widget checks the current selection, and its verdict
            // and violated rules go back to the view model as a SeatMapValidationResult.
            viewModel.performValidation
                    .subscribe { seatMapView.validateSeatSelections(object : SeatMapWidgetViewValidationHandler {
                        override fun onWidgetValidated(isValid: Boolean, violatedRules: MutableList<SeatMapViolatedSeatSelectionRule>) {
                            viewModel.seatMapValidationResultReturned(
                                SeatMapValidationResult(isValid, violatedRules)
                            )
                        }
                    }) }
                    .addTo(disposables)

            // Maps the page status to the layout, for example: LOADING keeps the map invisible but
            // laid out and shows the spinner and footer; RETRY shows the retry button and the
            // load-failure message and hides the footer; SOLD_OUT shows the sold-out message
            // without a retry button; IDLE shows only the map and footer.
            viewModel.seatPageStatus
                    .subscribe {
                        seatMapView.isInvisible = it != IDLE
                        progressBarPage.isVisible = it == LOADING
                        btnRetry.isVisible = it == RETRY
                        tvSeatMapError.isVisible = it == SOLD_OUT || it == RETRY
                        imgSeatMapError.isVisible = it == SOLD_OUT || it == RETRY
                        when (it) {
                            RETRY -> tvSeatMapError.text = getString(R.string.seat_swap_failed_to_load_message)
                            SOLD_OUT -> tvSeatMapError.text = getString(R.string.seat_map_session_sold_out_error)
                            else -> { }
                        }
                        footerGroup.isVisible = it == IDLE || it == LOADING
                    }
                    .addTo(disposables)

            viewModel.selectedSeatsInformation
                    .subscribe { tvSeatInfo.text = it }
                    .addTo(disposables)

            viewModel.seatSwapEnabled
                    .subscribe { btnSwapSeats.isEnabled = it }
                    .addTo(disposables)

            // The success text is shown in a dialog, and the screen closes through onBackPressed
            // whether the dialog completes or errors.
            viewModel.seatSwapSuccess.flatMapSingle {
                        dialogManager.showAlertDialog(
                                null,
                                it,
                                getString(R.string.general_ok),
                                null,
                                true
                        )
                    }
                    .subscribe({ activity?.onBackPressed() }, { activity?.onBackPressed() })
                    .addTo(disposables)

            // Errors are only logged, and an error ends this subscription, so later alerts are no
            // longer shown.
            viewModel.showAlert
                    .flatMapSingle {
                        dialogManager.showAlertDialog(it.title, it.message, getString(R.string.general_ok), null, true)
                    }
                    .subscribe({}, { Timber.d(it) })
                    .addTo(disposables)

            // combineLatest emits only after both streams have emitted once; for (true, "Swap")
            // the label becomes empty so the button spinner shows, and touch is disabled on a
            // ForegroundActivity host.
            Observables.combineLatest(viewModel.seatSwapInProgress, viewModel.buttonText)
                    .subscribe { (isInProgress, buttonText) ->
                        progressBarButton.isVisible = isInProgress
                        btnSwapSeats.text = if (isInProgress) "" else buttonText
                        (activity as? ForegroundActivity)?.setTouchEnabled(!isInProgress)
                    }
                    .addTo(disposables)

            viewModel.title
                    .subscribe { setupToolbar(toolbar, it) }
                    .addTo(disposables)

            // Sets the label on every buttonText emission, separately from the combined progress
            // subscription above.
            viewModel.buttonText
                    .subscribe {
                        btnSwapSeats.text = it
                    }
                    .addTo(disposables)

            btnSwapSeats.setOnClickListener {
                viewModel.swapSeatsClicked()
            }

            btnRetry.setOnClickListener {
                // Retry reuses the ids stored in onCreate.
                viewModel.initialise(bookingId, cinemaId, false)
            }
        }
        return binding.root
    }

    /**
     * Assigned in onCreate, while binding is assigned in onCreateView.
     */
    lateinit var viewModel: SeatSwapViewModel
    lateinit var binding: FragmentSeatSwapBinding

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes every subscription made in onCreateView, so no stream writes to views that have
        // been destroyed.
        disposables.clear()
    }

    companion object {
        private const val KEY_BOOKING_ID = "key_booking_id"
        private const val KEY_CINEMA_ID = "key_cinema_id"

        /**
         * Packs both ids into the arguments bundle that onCreate reads back under the same keys.
         */
        fun newInstance(bookingId: String, cinemaId: String): SeatSwapFragment {
            val args = Bundle()
            args.putString(KEY_BOOKING_ID, bookingId)
            args.putString(KEY_CINEMA_ID, cinemaId)

            val fragment = SeatSwapFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Holds the simple class name of this fragment.
         */
        val TAG = SeatSwapFragment::class.java.simpleName
    }
}
