/*
 * Hosts a seat map widget next to a manual row-and-seat entry view, and keeps the two in step for
 * either the food-and-drink flow or the ticketing flow. A caller first passes layout data to
 * setSeatLayoutData, which builds the converter and the area-category lookup. On resume,
 * setupSeatingMap either hands supplied seats to widgetViewModel or calls updateView to build a
 * widget config and load the map. Widget callbacks store the latest selection in
 * mSeatMapSeatSelections. That list drives the manual labels, enoughSeatsHaveBeenSelected,
 * getSelectedSeats and listener notification. validateSelections skips the widget in the
 * food-and-drink flow and otherwise turns widget rule violations into a dialog through
 * widgetViewModel.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import javax.inject.Inject

import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SeatingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapFoodAndDrinkConfig
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapModelAdapter
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapTicketFirstConfig
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapTicketingConfig
import nz.co.garlerex.android.movie.abc.feature.seatmap.toSelectedSeat
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager
import nz.co.garlerex.android.movie.abc.models.SelectedSeatUtils
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.OnSeatSelectedResult
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidget
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewHandler
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewStatus
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewValidationHandler
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SetSelectedSeatResult
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapViolatedSeatSelectionRule
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapMobileData
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat

import unnamed.AreaCategory
import unnamed.SelectedSeat
import unnamed.TheatreSeat

/**
 * As the ManualSeatSelectionViewModelEvents target, it receives onSeatManuallySelected from the
 * view model built in onCreateView.
 */
class SeatMapWidgetFragment : Fragment(), ManualSeatSelectionViewModelEvents {

    private var mSeatMapWidgetView: SeatMapWidget? = null
    private var manualSeatSelectionView: ManualSeatSelectionView? = null
    private var manualSeatSelectionViewModel: ManualSeatSelectionViewModel? = null
    private var mProgressBar: ProgressBar? = null

    @Inject
    private var errorPresenter: IErrorPresenter? = null

    @Inject
    private lateinit var seatMapModelAdapter: SeatMapModelAdapter
    @Inject
    private var orderState: OrderState? = null

    @Inject
    private var seatingSettings: SeatingSettings? = null

    @Inject
    private var uiFlowSettings: UiFlowSettings? = null

    @Inject
    private var titleManager: ITitleManager? = null

    private var mSeatLayoutData: Theatre? = null
    /**
     * Last seat list the widget reported with SelectionChanged. It is null until that first event
     * and can be set back to null by a null report.
     */
    private var mSeatMapSeatSelections: List<SeatMapSeat>? = null
    /**
     * Read only by setupSeatingMap, which passes it on and then clears it, and by getSelectedSeats
     * before setup has finished.
     */
    private var mSuppliedSelectedSeats: List<SelectedSeat>? = null
    private var mSeatSelectionChangedListener: SeatSelectionChangedListener? = null
    /**
     * mSettingUp blocks re-entry while setupSeatingMap runs. mAlreadySetup stops repeat loads
     * until setSeatLayoutData resets it.
     */
    private var mSettingUp: Boolean = false
    private var mAlreadySetup: Boolean = false
    private var mSeatMapModelConverter: SeatMapModelConverter? = null
    var widgetViewModel: SeatMapWidgetViewModel = Injection.getInjector().getInstance(SeatMapWidgetViewModel::class.java)
    private var mSeatValidationViolations: List<SeatMapViolatedSeatSelectionRule>? = null
    /**
     * Keyed by AreaCategoryCode and rebuilt on each setSeatLayoutData. Both the manual search and
     * getSelectedSeats use it for the in-seat delivery checks.
     */
    private var mAreaCategoryByCode: MutableMap<String, AreaCategory>? = null

    /**
     * Bundle keys that carry the typed row and seat labels across recreation.
     */
    val ROW_LABEL_STRING = "rowLabel"
    val SEAT_LABEL_STRING = "seatLabel"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so that orderState and the other injected fields are set before
        // onCreateView reads them.
        Injection.getInjector().injectMembers(this)
        mAlreadySetup = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_seatmap_widget, container, false)
        mSeatMapWidgetView = root.findViewById<View>(R.id.seating_image_view) as? SeatMapWidget

        manualSeatSelectionView = root.findViewById<View>(R.id.manual_seat_input) as ManualSeatSelectionView
        mProgressBar = root.findViewById<View>(R.id.progress_bar) as ProgressBar

        val isFoodAndDrinkFlow = orderState != null && orderState!!.isFoodAndDrinkFlow

        // The manual fields start from the first seat already in the order when there is one;
        // otherwise they start empty.
        val selectedSeat = orderState?.selectedSeats?.selectedSeats
        val model = if (selectedSeat != null && selectedSeat.size > 0) {
            ManualSeatSelectionViewModel(isFoodAndDrinkFlow, selectedSeat[0], this)
        } else ManualSeatSelectionViewModel(isFoodAndDrinkFlow, "", "", this)
        manualSeatSelectionViewModel = model

        manualSeatSelectionView?.setModelAndEventsListener(model)

        // Saved labels are applied after the model is built, so text typed before recreation wins
        // over the seat from the order state.
        if (savedInstanceState != null) {
            manualSeatSelectionViewModel?.setRowLabel(savedInstanceState.getString(ROW_LABEL_STRING))
            manualSeatSelectionViewModel?.setSeatLabel(savedInstanceState.getString(SEAT_LABEL_STRING))
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        titleManager?.displayTitle(R.string.menu_heading_pick_your_seats)
        // Runs on every resume, but setupSeatingMap's guards mean the map loads only once per
        // layout given to setSeatLayoutData.
        setupSeatingMap()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ROW_LABEL_STRING, manualSeatSelectionViewModel?.rowLabel?.get())
        outState.putString(SEAT_LABEL_STRING, manualSeatSelectionViewModel?.seatLabel?.get())
    }

    /**
     * Returns false when either field is blank or no matching seat is found. Returns true as soon
     * as the widget request is sent, before its result arrives.
     */
    override fun onSeatManuallySelected(rowName: String?, seatName: String?): Boolean {
        if (rowName.isNullOrEmpty() || seatName.isNullOrEmpty()) {
            return false
        } else {
            // Find the theatre seat matching the entered row and seat names within in-seat delivery areas.
            var selectedTheatreSeat: TheatreSeat? = null
            // Only areas with in-seat delivery enabled are searched. Matching ignores case and
            // trims the typed text but not the layout names. The loops do not stop early, so the
            // last match wins. Example: typed "b " and "7" match row PhysicalName "B" with seat Id
            // "7".
            mSeatLayoutData?.let { seatLayoutData ->
                seatLayoutData.Areas.forEach { area ->
                    if (SelectedSeatUtils.isInSeatDeliveryEnabled(area.AreaCategoryCode, mAreaCategoryByCode ?: emptyMap())) {
                        area.Rows.forEach { row ->
                            if (row.PhysicalName?.toLowerCase() == rowName.toLowerCase().trim()) {
                                row.Seats.forEach { seat ->
                                    if (seat.Id.toLowerCase() == seatName.toLowerCase().trim()) {
                                        selectedTheatreSeat = seat;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // With no match, the error is shown and the labels fall back to the widget's current
            // selection if it has one; otherwise the typed text stays.
            if (selectedTheatreSeat == null) {
                errorPresenter?.showError(R.string.selected_seat_is_not_sold_error_message)
                updatedSelectedSeatInfo(true)
                return false
            }

            val selectedSeatPosition = selectedTheatreSeat!!.Position
            val seatId = getIdForSeatPosition(selectedSeatPosition);

            val seatsToSelect = listOf(seatId)
            // The result arrives through a callback. Failure shows the same error and restores the
            // current selection's labels. Success refreshes the labels from the selection, or
            // clears them when the selection is null or empty.
            mSeatMapWidgetView?.setSelectedIds(seatsToSelect, object : OnSeatSelectedResult {
                override fun onResult(result: SetSelectedSeatResult) {
                    if (!result.success){
                        errorPresenter?.showError(R.string.selected_seat_is_not_sold_error_message)
                    }
                    updatedSelectedSeatInfo(!result.success)
                }
            })
        }
        return true
    }

    override fun onSelectedSeatCleared() {
    }

    /**
     * Callers ensure the list is non-empty. When a seat has no label, its column number is shown
     * instead, so a seat with an empty label in column 12 shows "12".
     */
    private fun displaySeatSelection() {
        val firstSeat = mSeatMapSeatSelections!!.first()
        manualSeatSelectionViewModel?.setRowLabel(firstSeat.rowLabel)
        manualSeatSelectionViewModel?.setSeatLabel(if (firstSeat.label.isNullOrEmpty()) firstSeat.position.columnNumber.toString() else firstSeat.label)
    }

    private fun getErrorMessageFromViolations(violations: List<SeatMapViolatedSeatSelectionRule>?): DialogInfo? {
        return widgetViewModel.getSeatingValidationErrorMessage(violations)
    }

    private fun notifySeatSelectionChanged() {
        if (mSeatSelectionChangedListener != null) {
            mSeatSelectionChangedListener!!.onSeatSelectionChanged()
        }
    }

    /**
     * Returns without loading when the fragment is detached or setSeatLayoutData has not yet
     * created a converter. It clears old violations and shows the progress bar in place of the
     * widget until loading reports back.
     */
    private fun updateView() {
        val activity = activity
        if (activity == null || activity.resources == null || mSeatMapModelConverter == null) {
            return
        }

        val isFoodAndDrinkFlow = orderState != null && orderState!!.isFoodAndDrinkFlow
        mSeatValidationViolations = emptyList()
        mProgressBar?.visibility = View.VISIBLE
        mSeatMapWidgetView?.hide()

        // The config is picked from currentFlowType, while the selection handling below uses the
        // separate isFoodAndDrinkFlow flag.
        mSeatLayoutData?.let { seatLayoutData ->

            val config: SeatMapTicketingConfig =
                    if (orderState?.currentFlowType == StateMachineFlowType.FoodAndDrink)
                        SeatMapFoodAndDrinkConfig
                    else
                        SeatMapTicketFirstConfig

            // The config combines the layout, the friends' booking seats and the seats already in
            // the order.
            val seatMapWidgetConfig: SeatMapMobileData = seatMapModelAdapter.getSeatMapWidgetConfig(
                    seatLayoutData,
                    orderState?.friendsBookingInfo?.seats?.toList(),
                    orderState?.selectedSeats?.selectedSeats,
                    config
            )

            mSeatMapWidgetView?.loadSeatMap(seatMapWidgetConfig, object : SeatMapWidgetViewHandler {
                override fun onWidgetSeatSelected(seats: List<SeatMapSeat>?, status: SeatMapWidgetViewStatus) {
                    when (status) {
                        // A null list is stored before the early return, so afterwards the seat
                        // count is treated as not met and no listener is told.
                        SeatMapWidgetViewStatus.SelectionChanged -> {
                            mSeatMapSeatSelections = seats
                            if (seats == null) return
                            // In the food-and-drink flow the manual labels follow the widget. In
                            // the ticketing flow the selection goes to widgetViewModel instead.
                            if (isFoodAndDrinkFlow) {
                                updatedSelectedSeatInfo(false)
                            } else {
                                widgetViewModel.processSeatSelection(seats)
                            }
                            notifySeatSelectionChanged()
                        }
                        else -> {
                            mSeatMapWidgetView?.show()
                            mProgressBar?.visibility = View.GONE
                        }
                    }

                }

                override fun onWidgetStartResult(status: SeatMapWidgetViewStatus) {
                    if(status == SeatMapWidgetViewStatus.LoadingComplete){
                        mSeatMapWidgetView?.show()
                        mProgressBar?.visibility = View.GONE
                    } else {
                        mProgressBar?.visibility = View.GONE
                        errorPresenter?.showError(getString(R.string.message_generic_network_error))
                    }
                }
            })
        }
    }

    /**
     * Both branches show the first selected seat when there is one. Only a non-failure with no
     * selection clears the labels; after a failure the typed text is kept.
     */
    private fun updatedSelectedSeatInfo(hasFailed: Boolean) {
        if (hasFailed) {
            if (mSeatMapSeatSelections != null && !mSeatMapSeatSelections!!.isEmpty()) {
                displaySeatSelection()
            }
        } else {
            if (mSeatMapSeatSelections != null && !mSeatMapSeatSelections!!.isEmpty()) {
                displaySeatSelection()
            } else {
                manualSeatSelectionViewModel?.setRowLabel("")
                manualSeatSelectionViewModel?.setSeatLabel("")
            }
        }
    }

    /**
     * The food-and-drink flow needs exactly one seat. Otherwise SeatsToAllocate is summed over all
     * area categories: categories of 2 and 1 need exactly 3 selected seats. With no categories the
     * target is 0, met only by an empty non-null list.
     */
    fun enoughSeatsHaveBeenSelected(): Boolean {
        if (orderState != null && orderState!!.isFoodAndDrinkFlow) {
            return mSeatMapSeatSelections != null && mSeatMapSeatSelections!!.size == 1
        }

        var maxNumberOfSeats = 0
        if (mSeatLayoutData != null && mSeatLayoutData!!.AreaCategories != null) {
            for (areaCategory in mSeatLayoutData!!.AreaCategories!!) {
                maxNumberOfSeats += areaCategory.SeatsToAllocate
            }
        }

        return if (mSeatMapSeatSelections != null) mSeatMapSeatSelections!!.size == maxNumberOfSeats else false
    }

    /**
     * Before setup this returns the supplied seats unchanged. After setup it converts each widget
     * selection and marks in-seat delivery by its area category.
     */
    fun getSelectedSeats(): List<SelectedSeat> {
        if (!mAlreadySetup) {
            return if (mSuppliedSelectedSeats != null) mSuppliedSelectedSeats!! else emptyList()
        }

        val theatreSelectedSeats = ArrayList<SelectedSeat>()
        if (mSeatMapSeatSelections != null) {
            for (seatSelection in mSeatMapSeatSelections!!) {
                val isInSeatDelivery = SelectedSeatUtils.isInSeatDeliveryEnabled(
                        seatSelection.areaCategoryId,
                        mAreaCategoryByCode ?: emptyMap())

                val selectedSeatModelSeat = seatSelection.toSelectedSeat(isInSeatDelivery)
                theatreSelectedSeats.add(selectedSeatModelSeat)
            }
        }

        return theatreSelectedSeats
    }

    /**
     * Clearing mAlreadySetup lets the next setupSeatingMap load the new layout.
     */
    fun setSeatLayoutData(seatLayoutData: Theatre) {
        mAlreadySetup = false
        mSeatLayoutData = seatLayoutData
        mAreaCategoryByCode = HashMap()

        val converter = mSeatLayoutData ?: return

        mSeatMapModelConverter = SeatMapModelConverterImpl(converter)
        converter.AreaCategories?.forEach {
            mAreaCategoryByCode?.put(it.AreaCategoryCode, it)
        }
    }

    fun setSeatSelectionChangedListener(seatSelectionChangedListener: SeatSelectionChangedListener) {
        mSeatSelectionChangedListener = seatSelectionChangedListener
    }

    /**
     * Does nothing until setSeatLayoutData has created the converter.
     */
    fun setSelectedSeats(suppliedSeats: List<SelectedSeat>) {
        if (mSeatMapModelConverter != null) {
            widgetViewModel.setExistingSeatSelections(mSeatMapModelConverter!!, suppliedSeats)
        }
    }

    /**
     * Bails out while a setup is running, once setup is done, before layout data exists, or while
     * detached. When supplied seats are pending they go to widgetViewModel and updateView is not
     * called on this pass.
     */
    fun setupSeatingMap() {
        if (mSettingUp || mAlreadySetup || mSeatLayoutData == null || activity == null) {
            return
        }

        mSettingUp = true

        if (mSuppliedSelectedSeats != null) {
            setSelectedSeats(mSuppliedSelectedSeats!!)
            mSuppliedSelectedSeats = null
        } else {
            updateView()
        }

        mSettingUp = false
        mAlreadySetup = true
    }

    /**
     * The food-and-drink flow is always reported valid without asking the widget. Otherwise the
     * widget's violations are kept and mapped to a DialogInfo when the selection is invalid.
     */
    fun validateSelections(handler: SeatValidationHandler) {
        if (orderState != null && orderState!!.isFoodAndDrinkFlow) {
            handler.onSeatValidated(true, null)
        } else {

            mSeatMapWidgetView?.validateSeatSelections(object : SeatMapWidgetViewValidationHandler {
                override fun onWidgetValidated(validSelection: Boolean, seatMapViolatedSeatSelectionRules: List<SeatMapViolatedSeatSelectionRule>?) {
                    mSeatValidationViolations = seatMapViolatedSeatSelectionRules

                    if (validSelection) {
                        handler.onSeatValidated(true, null)
                    } else {
                        handler.onSeatValidated(false, getErrorMessageFromViolations(mSeatValidationViolations))
                    }
                }
            })
        }
    }

    /**
     * Receives the validation outcome. dialogInfo is null whenever valid is true.
     */
    interface SeatValidationHandler {
        fun onSeatValidated(valid: Boolean, dialogInfo: DialogInfo?)
    }

    /**
     * Called after each non-null selection change reported by the widget.
     */
    interface SeatSelectionChangedListener {
        fun onSeatSelectionChanged()
    }
}
