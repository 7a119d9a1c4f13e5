/*
 * Builds the key of a visit rating from a booking and a rating type, and throws when the booking
 * lacks any part of that key.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings.experience

import nz.co.garlerex.android.framework.model.ExperienceRatingIdentifier
import nz.co.garlerex.android.movie.abc.models.Booking
import unnamed.RatingTypeEnum

object ExperienceRatingIdentifierUtils {

    /** The booking lacks what identifies a visit rating (loyalty cinema, transaction, session time). */
    class BookingConversionException(message: String) : Exception(message)

    fun identifierForBooking(booking: Booking, ratingType: RatingTypeEnum): ExperienceRatingIdentifier {
        val loyaltyCinemaId = booking.getCinema()?.loyaltyCode
        val sessionTime = booking.getSession(null)?.showtime
        /**
         * All three are required: a non-blank loyalty code, a showtime, and a transaction number
         * other than 0.
         */
        if (loyaltyCinemaId.isNullOrBlank() || sessionTime == null || booking.vistaTransNumber == 0) {
            throw BookingConversionException("Booking ${booking.vistaBookingId} cannot be rated")
        }
        /**
         * The transaction number becomes text, so 4021 gives "4021"; a booking's two identifiers
         * differ only in the type.
         */
        return ExperienceRatingIdentifier(loyaltyCinemaId, booking.vistaTransNumber.toString(), sessionTime, ratingType)
    }
}
