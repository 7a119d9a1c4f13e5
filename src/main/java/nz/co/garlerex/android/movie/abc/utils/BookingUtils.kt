package nz.co.garlerex.android.movie.abc.utils

import android.text.TextUtils
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import org.jdeferred.Promise

object BookingUtils {

    /**
     * The format string gets the booking identifier as its only argument, e.g. "Booking %s" with
     * "A1" and barcode "123" gives "Booking A1 123".
     */
    fun formatBarcode(barcode: String, formatString: String, bookingIdentifier: String): String {
        val barcodeLabel = String.format(formatString, bookingIdentifier)
        return "$barcodeLabel $barcode"
    }

    /**
     * Builds one line per points figure above zero, in earned, spent, balance order, joined by
     * newlines; all zero or negative gives an empty string.
     */
    fun formatPointsDetails(booking: Booking, resources: StringResources, numberFormatHelper: NumberFormatHelper):String {
        val texts = mutableListOf<String>()
        if (booking.loyaltyPointsEarned > 0.0) {
            val pointsEarnedText = String.format(
                "%s: %s",
                resources.getString(R.string.payment_complete_points_earned_label),
                numberFormatHelper.formatPointsValue(booking.loyaltyPointsEarned))
            texts.add(pointsEarnedText)
        }

        if (booking.loyaltyPointsRedeemed > 0.0) {
            val pointsDeductedText = String.format(
                "%s: %s",
                resources.getString(R.string.payment_complete_points_spent_label),
                numberFormatHelper.formatPointsValue(booking.loyaltyPointsRedeemed))
            texts.add(pointsDeductedText)
        }

        if (booking.loyaltyPointsBalance > 0.0) {
            val pointsBalanceText = String.format(
                "%s: %s",
                resources.getString(R.string.payment_complete_points_balance_label),
                numberFormatHelper.formatPointsValue(booking.loyaltyPointsBalance))
            texts.add(pointsBalanceText)
        }

        if(texts.isEmpty())
            return ""
        return TextUtils.join("\n", texts)
    }

    /**
     * Reloads the booking from the repository only when it is due, passing the member id only for
     * a logged-in member and an empty cinema id when the cinema is null; otherwise resolves with
     * the given booking.
     */
    fun updateIfNeed(booking: Booking, bookingsRepository: BookingsRepository, ticketingSettings: TicketingSettings, loyaltyService: LoyaltyService): Promise<Booking, Throwable, TaskSuccessState> {
        return if (requiredUpdate(booking, ticketingSettings)) {
            val customerId = if (loyaltyService.isMemberLoggedIn) loyaltyService.loyaltyMemberId else null
            bookingsRepository.getSingleBookingPromise(booking.vistaBookingId, booking.cinema?.id ?: "", false, customerId)
        } else {
            Promises.resolve(booking)
        }
    }

    /**
     * Past bookings are never refreshed; upcoming ones only when the setting allows and the
     * booking lies within the 3600-second span.
     */
    private fun requiredUpdate(booking: Booking, settings: TicketingSettings): Boolean {
        // Update span is one hour, in seconds
        return if (isPast(booking)) {
            false
        } else if (settings.shouldUpdateUpcomingBooking() && isInUpdateTimeSpan(booking, 3600L.toInt())) {
            true
        } else false
    }
}
