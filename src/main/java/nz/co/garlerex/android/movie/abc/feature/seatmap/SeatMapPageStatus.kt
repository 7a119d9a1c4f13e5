/*
 * IDLE is the normal state, in which the seat map itself shows.
 */
package nz.co.garlerex.android.movie.abc.feature.seatmap

/**
 * What a seat map page shows: the map, a loading view, a retry view, or the sold out view.
 */
enum class SeatMapPageStatus {
    IDLE,
    LOADING,
    RETRY,
    SOLD_OUT
}
