/*
 * Works out which bookings to prompt about: those not past and not concession-only, whose session
 * start is within the range given by both arguments of isCurrentTimeWithinSessionStartRange, minus
 * IDs already handled. getUpcomingBookings fetches the member's bookings (or passes null when
 * logged out), ranks and filters them. shownUpcomingBookingDialog records an ID so later calls
 * drop it.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Single
import com.google.inject.Inject

import kotlin.math.abs

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.utils.isCurrentTimeWithinSessionStartRange
import nz.co.garlerex.android.movie.abc.utils.isPast

class UpcomingBookingServiceImpl @Inject constructor(private val bookingsRepository: BookingsRepository,
                                                     private val loyaltyService: LoyaltyService,
                                                     private val appSessionDataRepository: AppSessionDataRepository) :
        UpcomingBookingService {
	
	override fun shownUpcomingBookingDialog(bookingId: String) {
		appSessionDataRepository.handledUpcomingBooking(bookingId)
	}
	
	private fun findUpcomingBookingId(bookings: List<Booking>): List<String> {
		return bookings.filter {
			!it.isPast && !it.isConcessionOnly() && it.isCurrentTimeWithinSessionStartRange(60 * 60, 60 * 60)
		}.sortedBy {
			// Sorts by absolute distance from now in either direction, e.g. a session that started
			// 10 minutes ago ranks before one starting in 20 minutes.
			abs(it.sessions[0].showtime.millis - System.currentTimeMillis())
		}.map { it.vistaBookingId }
	}
	
	override fun getUpcomingBookings(): Single<List<String>> {
		val member = if (loyaltyService.isMemberLoggedIn()) loyaltyService.loyaltyMemberId else null
		return bookingsRepository.getBookings(true, member)
				.map {
					findUpcomingBookingId(it)
				}.flatMap { bookings ->
					appSessionDataRepository.getHandledUpcomingBooking().firstOrError().map { handledUpcomingBookings ->
						bookings.filter { !handledUpcomingBookings.contains(it) }
					}
				}.onErrorReturn {
					// Any failure, including one thrown inside the map steps, becomes an empty
					// list instead of an error.
					emptyList()
				}
	}
}
