/*
 * Header row tagged RowType.HEADER; cinema, seats and film title are nullable, and four Int
 * visibility values sit alongside them.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

data class OrderSummaryRowModelHeader(
    val title: String,
    val cinema: String?,
    val seats: String?,
    val filmTitle: String?,
    val filmTitleVisibility: Int,
    val cinemaVisibility: Int,
    val dateVisibility: Int,
    val seatsVisibility: Int
) : OrderSummaryRowModel(RowType.HEADER)
