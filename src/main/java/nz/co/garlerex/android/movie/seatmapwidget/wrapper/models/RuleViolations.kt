/*
 * Each entry matches a rule field of SeatPickerSelectionRulesConfig by name, so an entry must keep
 * the exact spelling the page reports.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models

/**
 * The seat selection rules the seat picker page checks; the page reports a broken rule by this
 * name.
 */
enum class RuleViolations {
    MustSelectAssociatedWheelchairSeat,
    MustFillSofaSeats,
    CannotLeaveGapsBetweenSelectedSeats,
    CannotLeaveSingleSeatGapFromAisle,
    CannotLeaveSingleSeatGapFromUnavailableSeat
}
