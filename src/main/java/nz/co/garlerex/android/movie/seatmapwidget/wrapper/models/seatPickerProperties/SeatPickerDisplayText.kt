/*
 * Groups nullable strings for a screen label, error messages, load and save failure texts and seat
 * accessibility formats into one immutable value object.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Only screenLabel must be passed to the constructor, and even it may be null. Every other
 * property defaults to null, so callers name just the texts they set. As a data class it gets
 * value-based equals and hashCode, and copy can replace one text while keeping the rest.
 */
data class SeatPickerDisplayText(
    val screenLabel: String?,
    val errorExceededAllocatedSeatsMessage: String? = null,
    val errorSingleSeatGapBetweenSeatsMessage: String? = null,
    val errorSingleSeatGapFromAisleMessage: String? = null,
    val errorSingleSeatGapFromUnavailableSeatMessage: String? = null,
    val errorSelectedUnavailableSeatMessage: String? = null,
    val errorEntireSofaNotSelectedMessage: String? = null,
    val errorNotAllSeatsSelectedMessage: String? = null,
    val errorCompanionSeatNotSelectedMessage: String? = null,
    val errorNoSeatsSelectedMessage: String? = null,
    val errorApiSelectedUnavailableSeatsMessage: String? = null,
    val errorApiFailedToReserveSeatsMessage: String? = null,
    val failedToLoadDataTitle: String? = null,
    val failedToLoadDataMessage: String? = null,
    val normalSeatAccessibilityTextFormat: String? = null,
    val wheelchairSeatAccessibilityTextFormat: String? = null,
    val companionSeatAccessibilityTextFormat: String? = null,
    val sofaLeftSeatAccessibilityTextFormat: String? = null,
    val sofaMiddleSeatAccessibilityTextFormat: String? = null,
    val sofaRightSeatAccessibilityTextFormat: String? = null,
    val unavailableAccessibilityTextFormat: String? = null,
    val errorFailedToSaveTitle: String? = null,
    val errorFailedToSaveMessage: String? = null,
)
