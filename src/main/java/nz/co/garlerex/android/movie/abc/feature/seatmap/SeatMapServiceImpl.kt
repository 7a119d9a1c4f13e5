/*
 * Turns seat map rule violations into dialog text, and decides whether the latest seat selection
 * should trigger a wheelchair or companion seat warning. Validation errors become a DialogInfo:
 * each recognised rule adds a message, and the title is chosen by rule kind. Warning text comes
 * from a settings override or a default string resource, then is split on "|" into alert parts.
 * The warning check compares the current selection with the selection made before the current
 * process and looks only at the last newly added seat.
 */
package nz.co.garlerex.android.movie.abc.feature.seatmap

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SeatingSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.seat.AlertComponents
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.RuleViolations.CannotLeaveGapsBetweenSelectedSeats
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.RuleViolations.CannotLeaveSingleSeatGapFromAisle
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.RuleViolations.CannotLeaveSingleSeatGapFromUnavailableSeat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.RuleViolations.MustFillSofaSeats
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.RuleViolations.MustSelectAssociatedWheelchairSeat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapViolatedSeatSelectionRule
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatType

class SeatMapServiceImpl @Inject constructor(private val stringResources: StringResources,
											 private val seatingSettings: SeatingSettings) : SeatMapService {
	/**
	 * Exactly three "|"-separated parts map to title, description and action name by the index
	 * constants, so "A|B|C" gives ("A", "B", "C"). Any other count, such as "A|B" or plain text,
	 * keeps the whole text as the first part, the change-seat string as the second and the general
	 * continue string as the third.
	 */
	private fun parseToAlertComponents(text: String): AlertComponents {
		val parts = text.split(*StringPart1)
		return if (parts.size == 3) {
			AlertComponents(parts[TitlePartIndex], parts[DescriptionPartIndex], parts[ActionNamePartIndex])
		} else {
			val cancel = stringResources.getString(R.string.general_continue)
			val continue_ = stringResources.getString(R.string.seat_selection_validation_warning_change_seat)

			AlertComponents(text, continue_, cancel)
		}
	}

	/**
	 * Returns null for a null or empty list, so callers show no dialog.
	 */
	override fun getSeatingValidationErrorMessage(violationResults: List<SeatMapViolatedSeatSelectionRule>?): DialogInfo? {
		if (violationResults.isNullOrEmpty()) {
			return null
		}

		// Makes sure the gap message is added once even when several gap rules are violated
		// together.
		var seatAdded = false

		val messages = mutableListOf<String>()

		val seatGapRules = setOf(CannotLeaveGapsBetweenSelectedSeats,
								 CannotLeaveSingleSeatGapFromAisle,
								 CannotLeaveSingleSeatGapFromUnavailableSeat)

		// A violation that matches no branch adds no message.
		for (violationResult in violationResults) {
			when {
				violationResult.name == MustSelectAssociatedWheelchairSeat -> {
					messages.add(stringResources.getString(R.string.seat_selection_validation_error_alert_message_must_select_special_seat_as_well))
				}
				violationResult.name == MustFillSofaSeats -> {
					messages.add(stringResources.getString(R.string.seat_selection_sofa_seats_not_enough_seats))
				}
				violationResult.name in seatGapRules && !seatAdded -> {
					messages.add(stringResources.getString(R.string.seat_selection_validation_error_alert_message_empty_space_in_between_seats))
					seatAdded = true
				}
			}
		}

		// A specific title is used only when exactly one message was built, and it is chosen from
		// the first violation in the list. Two gap violations give one message and the seating gap
		// title, while wheelchair plus sofa give two messages and the generic title.
		val title = if (messages.size == 1) {
			val singleViolation = violationResults[0]
			when {
				singleViolation.name == MustSelectAssociatedWheelchairSeat -> {
					stringResources.getString(R.string.seat_selection_validation_error_alert_title_companion_seat)
				}
				singleViolation.name == MustFillSofaSeats -> {
					stringResources.getString(R.string.seat_selection_validation_error_alert_title_sofa_seat)
				}
				singleViolation.name in seatGapRules -> {
					stringResources.getString(R.string.seat_selection_validation_error_alert_title_seating_gap)
				}
				else -> stringResources.getString(R.string.seat_selection_validation_error_alert_title_generic)
			}
		} else {
			stringResources.getString(R.string.seat_selection_validation_error_alert_title_generic)
		}

		// If no violation was recognised, the message is empty and the title is generic.
		val message = messages.joinToString("\n\n")
		return DialogInfo(title, message)
	}

	override fun getCompanionSeatWarningMessage(): AlertComponents {
			// Configured override wins; otherwise fall back to the default message
			var message = seatingSettings.getCompanionSeatPurchaseWarningTextOverride()
			if (message.isEmpty()) {
				message = stringResources.getString(R.string.seat_selection_validation_warning_alert_message_companion_seat_warning)
			}

			// Splitting here lets an override supply its own title, description and action in the
			// same "|" format.
			return parseToAlertComponents(message)
		}

	override fun getWheelchairSeatWarningMessage(): AlertComponents {
			// Configured override wins; otherwise fall back to the default message
			var message = seatingSettings.getSpecialSeatPurchaseWarningTextOverride()
			if (message.isEmpty()) {
				message = stringResources.getString(R.string.seat_selection_validation_warning_alert_message_special_seat_warning)
			}
			return parseToAlertComponents(message)
		}

	/**
	 * Generic check behind both public latest-selection methods, parameterised by the seat type
	 * that warrants a warning.
	 */
	private fun isLatestSelectionWarnable(selectedSensorialSeats: List<SeatMapSeat>?, selectedSeatsBeforeCurrentProcess: List<SeatMapSeat>?, seatMapSeatType: SeatMapSeatType): Boolean {
		// Not warnable if not selected
		if (null == selectedSensorialSeats || selectedSensorialSeats.isEmpty()) {
			return false
		}

		// A null previous selection counts as empty, so every current seat is new. minus drops
		// every seat equal to one already selected before.
		val newlySelectedSensorialSeats = selectedSensorialSeats.minus(selectedSeatsBeforeCurrentProcess ?: listOf())
		if (newlySelectedSensorialSeats.isEmpty()) {
			return false
		}

		// No matter single or many,
		// We only care about the last one selected to see if it should warnable.
		val latestSelectedSeat = newlySelectedSensorialSeats.lastOrNull()
		// Only the last newly added seat counts. For example, before [A] and now [A, W] with W a
		// wheelchair seat gives true, while before [] and now [W, B] gives false because B is
		// last.
		return latestSelectedSeat?.type == seatMapSeatType
	}

	override fun isLatestSelectionWheelchairSeatIn(selectedSensorialSeats: List<SeatMapSeat>?,
												   selectedSeatsBeforeCurrentProcess: List<SeatMapSeat>?): Boolean = isLatestSelectionWarnable(
			selectedSensorialSeats, selectedSeatsBeforeCurrentProcess, SeatMapSeatType.WHEELCHAIR)

	override fun isLatestSelectionCompanionSeat(selectedSensorialSeats: List<SeatMapSeat>?,
												selectedSeatsBeforeCurrentProcess: List<SeatMapSeat>?): Boolean = isLatestSelectionWarnable(
			selectedSensorialSeats, selectedSeatsBeforeCurrentProcess, SeatMapSeatType.COMPANION)

	companion object {
		// Spread as the vararg delimiters for split in parseToAlertComponents.
		private val StringPart1 = arrayOf("|")

		private const val TitlePartIndex = 0
		private const val DescriptionPartIndex = 1
		private const val ActionNamePartIndex = 2
	}
}
