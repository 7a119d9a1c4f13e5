package nz.co.garlerex.android.movie.abc.models

/**
 * Where a seat is in the layout: area, row and column indexes.
 */
data class SeatPosition(
    var AreaNumber: Int = 0,
    var RowIndex: Int = 0,
    var ColumnIndex: Int = 0
)
