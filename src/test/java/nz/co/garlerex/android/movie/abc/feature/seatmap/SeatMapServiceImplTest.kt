/*
 * Checks SeatMapServiceImpl on its own, with real string resources from the Robolectric
 * application and a reflection proxy in place of SeatingSettings. Broken seat-selection rules
 * become one dialog: gap rules share a title and message, rules of different kinds get the generic
 * title with their messages joined by blank lines, and no rules give null. Warning texts come from
 * a settings override split on '|' or, when the override is empty, from resources. The wheelchair
 * and companion checks look at the last seat of the new selection, and only when it was not
 * already selected.
 */
package nz.co.garlerex.android.movie.abc.feature.seatmap

import android.app.Application
import java.lang.reflect.Proxy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SeatingSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.seat.AlertComponents
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.RuleViolations
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapViolatedSeatSelectionRule
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatPosition
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The seat selection rules the page reports become one dialog, and a newly picked wheelchair or
 * companion seat asks for a warning.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeatMapServiceImplTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The proxy reads this on every call, so a test changes the companion override by setting this
     * var before reading the warning.
     */
    private var companionWarning = ""

    /** Only the warning texts are asked for. */
    private val settings = Proxy.newProxyInstance(SeatingSettings::class.java.classLoader, arrayOf(SeatingSettings::class.java)) { _, method, _ ->
        when (method.name) {
            "getCompanionSeatPurchaseWarningTextOverride" -> companionWarning
            "getSpecialSeatPurchaseWarningTextOverride" -> ""
            else -> throw UnsupportedOperationException(method.name)
        }
    } as SeatingSettings

    /**
     * Typed as the SeatMapService interface, so the tests reach only what the interface exposes.
     */
    private val service: SeatMapService = SeatMapServiceImpl(StringResources(context), settings)

    private fun text(id: Int) = context.getString(id)
    /**
     * A broken rule with no extra data; the second argument is null throughout these tests.
     */
    private fun broken(rule: RuleViolations) = SeatMapViolatedSeatSelectionRule(rule, null)
    /**
     * Every id here has two characters, so these seats share one position and row "A" and differ
     * by id and type.
     */
    private fun seat(id: String, type: SeatMapSeatType) =
        SeatMapSeat(id, "area", SeatMapSeatPosition(0, 0, id.length), emptyList(), id, "A", type)

    @Test
    fun gapRulesGiveOneGapMessage() {
        // The aisle gap rule and the between-seats gap rule give the seating-gap title and only
        // the between-seats message, not one message per rule.
        val dialog = service.getSeatingValidationErrorMessage(listOf(
            broken(RuleViolations.CannotLeaveSingleSeatGapFromAisle),
            broken(RuleViolations.CannotLeaveGapsBetweenSelectedSeats)))!!

        assertEquals(text(R.string.seat_selection_validation_error_alert_title_seating_gap), dialog.title)
        assertEquals(text(R.string.seat_selection_validation_error_alert_message_empty_space_in_between_seats), dialog.message)
    }

    @Test
    fun severalRulesGiveTheGenericTitleAndEveryMessage() {
        // Wheelchair and sofa rules are of different kinds, so the generic title is used and both
        // messages appear in rule order, separated by a blank line.
        val dialog = service.getSeatingValidationErrorMessage(listOf(
            broken(RuleViolations.MustSelectAssociatedWheelchairSeat),
            broken(RuleViolations.MustFillSofaSeats)))!!

        assertEquals(text(R.string.seat_selection_validation_error_alert_title_generic), dialog.title)
        assertEquals(text(R.string.seat_selection_validation_error_alert_message_must_select_special_seat_as_well) + "\n\n" +
            text(R.string.seat_selection_sofa_seats_not_enough_seats), dialog.message)
        // An empty rule list gives no dialog at all.
        assertNull(service.getSeatingValidationErrorMessage(emptyList()))
    }

    @Test
    fun warningTextComesFromSettingsOrResources() {
        // The override's three '|'-separated parts fill the three AlertComponents fields in order.
        companionWarning = "Companion seat|For a carer only|I understand"
        assertEquals(AlertComponents("Companion seat", "For a carer only", "I understand"), service.companionSeatWarningMessage)

        // An empty override falls back to three resource strings: the companion warning, the
        // change-seat text and the general continue text.
        companionWarning = ""
        assertEquals(AlertComponents(text(R.string.seat_selection_validation_warning_alert_message_companion_seat_warning),
            text(R.string.seat_selection_validation_warning_change_seat), text(R.string.general_continue)),
            service.companionSeatWarningMessage)
    }

    @Test
    fun onlyTheLatestNewSeatDecidesTheWarning() {
        val wheelchair = seat("W1", SeatMapSeatType.WHEELCHAIR)
        val companion = seat("C1", SeatMapSeatType.COMPANION)
        val normal = seat("N1", SeatMapSeatType.NORMAL)

        // The wheelchair seat is last and absent from the previous selection, so it counts as
        // newly picked.
        assertTrue(service.isLatestSelectionWheelchairSeatIn(listOf(normal, wheelchair), listOf(normal)))
        // Only the last seat of the list decides, and here it is the normal one.
        assertFalse(service.isLatestSelectionWheelchairSeatIn(listOf(wheelchair, normal), emptyList()))
        // A wheelchair seat that was already selected before is not new, so there is no warning.
        assertFalse(service.isLatestSelectionWheelchairSeatIn(listOf(wheelchair), listOf(wheelchair)))
        // A null previous selection is treated like an empty one, so the companion seat counts as
        // new.
        assertTrue(service.isLatestSelectionCompanionSeat(listOf(companion), null))
    }
}
