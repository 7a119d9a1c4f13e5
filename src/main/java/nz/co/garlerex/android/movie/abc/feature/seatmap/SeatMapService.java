/*
 * Declares how broken seat selection rules and special seat picks become dialog and alert content
 * for the seat map. Both checks compare the selected sensorial seats with the selection as it
 * stood before the current step, so callers must keep that earlier list.
 */
package nz.co.garlerex.android.movie.abc.feature.seatmap;

import java.util.List;
import nz.co.garlerex.android.movie.abc.feature.concessions.seat.AlertComponents;
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo;
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapViolatedSeatSelectionRule;
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat;

/**
 * The texts and checks around the seat map's selection rules. Java, so Kotlin callers may read the
 * warning messages as properties or as getters.
 */
public interface SeatMapService {

    /** The dialog for the broken rules, or null when none is broken. */
    DialogInfo getSeatingValidationErrorMessage(List<SeatMapViolatedSeatSelectionRule> violationResults);

    AlertComponents getCompanionSeatWarningMessage();

    AlertComponents getWheelchairSeatWarningMessage();

    boolean isLatestSelectionWheelchairSeatIn(List<SeatMapSeat> selectedSensorialSeats, List<SeatMapSeat> selectedSeatsBeforeCurrentProcess);

    boolean isLatestSelectionCompanionSeat(List<SeatMapSeat> selectedSensorialSeats, List<SeatMapSeat> selectedSeatsBeforeCurrentProcess);
}
