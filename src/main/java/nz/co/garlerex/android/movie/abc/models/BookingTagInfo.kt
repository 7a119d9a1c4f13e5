/*
 * Links a mutable tag to a cinema, film, session and the chosen seats.
 */
package nz.co.garlerex.android.movie.abc.models

data class BookingTagInfo(
        var tag: String,
        val cinemaId: String,
        val filmId: String,
        val sessionId: String,
        val seats: Array<Seat>
)
