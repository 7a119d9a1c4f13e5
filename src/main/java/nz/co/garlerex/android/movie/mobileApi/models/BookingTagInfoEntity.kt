/*
 * Groups a booking's number and ids with the seats it holds, each seat given by row and number.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class BookingTagInfoEntity(
        val bookingNumber: String,
        val bookingId: String,
        val cinemaId: String,
        val movieId: String,
        val sessionId: String,
        val seats: Array<BookingTagSeatEntity>
)
