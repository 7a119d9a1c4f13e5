/*
 * Tracks the user's seat selection on the seat map and turns changes and validation failures into
 * Rx events. setExistingSeatSelections seeds the stored selection from seats already chosen.
 * processSeatSelection then compares each new selection with the stored one through
 * SeatMapService, may emit a companion or wheelchair warning, and stores the new list. Both
 * validation handlers publish to the same invalid-selection event.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat

import nz.co.garlerex.android.movie.abc.dataprovider.settings.SeatingSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapService
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsService
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewValidationHandler
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapViolatedSeatSelectionRule
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapWidgetConfigurationSeatPosition

import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import unnamed.SelectedSeat

/**
 * Every collaborator comes in through constructor injection.
 */
internal class SeatMapWidgetViewModelImpl @Inject constructor(
        private val stringResources: StringResources,
        private val seatingSettings: SeatingSettings,
        private val settingsService: SettingsService,
        private val seatMapService: SeatMapService
) : SeatMapWidgetViewModel {

    /**
     * The previous selection, against which the next change is compared; it is null until one of
     * the setters runs.
     */
    var seatSelections: List<SeatMapSeat>? = null
    /**
     * As a PublishSubject, it delivers only events emitted after a subscriber attaches.
     */
    override var manualSeatSelectionInvalidEvent: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

    /**
     * Emits only on failure, always with the value true; the violated rules are not passed on.
     */
    override val manualSeatSelectionValidationHandler: SeatMapWidgetViewValidationHandler =
            object : SeatMapWidgetViewValidationHandler {
                override fun onWidgetValidated(isValid: Boolean, violatedRules: List<SeatMapViolatedSeatSelectionRule>) {
                    if (!isValid) {
                        manualSeatSelectionInvalidEvent.onNext(true)
                    }
                }
            }

    /**
     * Publishes to the same event as the manual handler, so subscribers cannot tell which setup
     * failed.
     */
    override val normalSeatSelectionValidationHandler: SeatMapWidgetViewValidationHandler =
            object : SeatMapWidgetViewValidationHandler {
                override fun onWidgetValidated(isValid: Boolean, violatedRules: List<SeatMapViolatedSeatSelectionRule>) {
                    if (!isValid) {
                        manualSeatSelectionInvalidEvent.onNext(true)
                    }
                }
            }

    override fun getSeatingValidationErrorMessage(violatedRules: List<SeatMapViolatedSeatSelectionRule>?): DialogInfo {
        return seatMapService.getSeatingValidationErrorMessage(violatedRules)
    }

    override fun processSeatSelection(currentSelections: List<SeatMapSeat>?) {
        // The companion check runs first, so at most one warning is emitted per call, and each
        // warning also requires its setting to be enabled.
        if (seatMapService.isLatestSelectionCompanionSeat(currentSelections, seatSelections) && seatingSettings.showCompanionSeatPurchaseWarning) {
            companionSeatWarningEvent.onNext(seatMapService.getCompanionSeatWarningMessage())
        } else if (seatMapService.isLatestSelectionWheelchairSeatIn(currentSelections, seatSelections) && seatingSettings.showSpecialSeatPurchaseWarning) {
            // make sure it only shows companion seat warning not both COMPANION and WHEELCHAIR
            wheelchairSeatWarningEvent.onNext(seatMapService.getWheelchairSeatWarningMessage())
        }
        // update seat selection after processed
        seatSelections = currentSelections
    }

    override fun setExistingSeatSelections(seatMapModelConverter: SeatMapModelConverter, selectedSeats: List<SelectedSeat>?) {
        // A null list becomes an empty baseline, so the next selection is compared against no
        // seats.
        if (selectedSeats == null) {
            seatSelections = emptyList()
            return
        }

        // Seats that findSeatMapSeat cannot locate are left out of the baseline.
        seatSelections = selectedSeats.mapNotNull { selectedSeat ->
            selectedSeat.run {
                seatMapModelConverter.findSeatMapSeat(
                        SeatMapWidgetConfigurationSeatPosition(
                                AreaNumber,
                                RowIndex,
                                ColumnIndex,
                                areaCategoryCode = AreaCategoryCode
                        )
                )
            }
        }
    }

    /**
     * Warnings emitted before a subscriber attaches are lost.
     */
    override val companionSeatWarningEvent: PublishSubject<AlertComponents> = PublishSubject.create()

    override val wheelchairSeatWarningEvent: PublishSubject<AlertComponents> = PublishSubject.create()
}
