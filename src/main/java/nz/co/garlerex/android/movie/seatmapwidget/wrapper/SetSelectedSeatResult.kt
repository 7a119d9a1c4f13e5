/*
 * Reply from the page's setSelectedSeats call, holding success and an untyped error.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper

data class SetSelectedSeatResult(
        val success: Boolean,
        val error: Any?)
