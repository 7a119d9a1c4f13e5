/*
 * Declares how to fetch upcoming booking ids and how to record, per id, that the upcoming-booking
 * dialog has been shown.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Single

interface UpcomingBookingService {
    fun getUpcomingBookings(): Single<List<String>>
    fun shownUpcomingBookingDialog(bookingId: String)
}
