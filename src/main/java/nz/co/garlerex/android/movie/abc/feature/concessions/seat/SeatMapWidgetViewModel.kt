package nz.co.garlerex.android.movie.abc.feature.concessions.seat

import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewValidationHandler
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapViolatedSeatSelectionRule
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat

import io.reactivex.subjects.Subject
import unnamed.SelectedSeat

/**
 * Bridges the seat map widget and the screen, turning widget validation and selection changes into
 * events.
 */
interface SeatMapWidgetViewModel {
    /**
     * Delivers event if seat selection validation failed
     * For more details in [SeatMapWidgetViewValidationHandler.onWidgetValidated]
     * @see manualSeatSelectionValidationHandler
     */
    val manualSeatSelectionInvalidEvent: Subject<Boolean>

    /**
     * Builds the dialog shown for the given violated selection rules; the list may be null.
     */
    fun getSeatingValidationErrorMessage(selectionViolations: List<SeatMapViolatedSeatSelectionRule>?): DialogInfo

    /**
     * Processes the current seat selections and raises a warning event
     * when a companion or wheelchair seat has just been selected
     */
    fun processSeatSelection(seatSelections: List<SeatMapSeat>?)

    /**
     * Sets the existing seat selections
     *
     * @param seatMapModelConverter used to find the seat map seat that matches each of the [selectedSeats]
     * @param selectedSeats the already selected seats, or null if there are none
     */
    fun setExistingSeatSelections(seatMapModelConverter: SeatMapModelConverter, selectedSeats: List<SelectedSeat>?)

    /**
     * Event for companion seat purchase warning, which should have message
     */
    val companionSeatWarningEvent: Subject<AlertComponents>

    /**
     * Event for wheelchair seat purchase warning, which should have message
     */
    val wheelchairSeatWarningEvent: Subject<AlertComponents>

    /**
     * Validation handler to [SeatMapWidgetViewFragment.seatMapWidgetView]
     * manual selection setup contains [SeatMapWidgetViewMode.UNDO]
     */
    val manualSeatSelectionValidationHandler: SeatMapWidgetViewValidationHandler

    /**
     * Validation handler to [SeatMapWidgetViewFragment.seatMapWidgetView]
     * for the normal seat selection setup
     */
    val normalSeatSelectionValidationHandler: SeatMapWidgetViewValidationHandler
}
