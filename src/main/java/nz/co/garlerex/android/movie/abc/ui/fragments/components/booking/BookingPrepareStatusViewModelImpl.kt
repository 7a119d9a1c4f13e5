/*
 * Turns a booking's preparation status into bindable fields: the status, a color, a description
 * with one phrase colored, and a last-updated label. setup clears every field first. It throws
 * IllegalArgumentException for pick-up-only concession bookings and for bookings without a status.
 * It then fills the label from the status date and picks the color and text for STARTED, MADE,
 * COLLECTED or DELIVERED; any other status also throws.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.databinding.ObservableField

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.DateFormatProvider
import nz.co.garlerex.android.movie.abc.feature.application.ColorResources
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingPrepareStatus
import nz.co.garlerex.android.movie.abc.utils.StringUtils

import org.joda.time.DateTime

class BookingPrepareStatusViewModelImpl @Inject constructor(
    private val stringResources: StringResources,
    private val colorResources: ColorResources,
    private val dateFormatProvider: DateFormatProvider
) : BookingPrepareStatusViewModel {

    private val status = ObservableField<BookingPrepareStatus>()
    /**
     * Zero stands for no color and is the value reset restores.
     */
    private val color = ObservableField<Int>(0)
    private val description = ObservableField<CharSequence>()
    private val lastUpdated = ObservableField<String>()

    override fun getColor(): ObservableField<Int> = color
    override fun getDescription(): ObservableField<CharSequence> = description
    override fun getLastUpdated(): ObservableField<String> = lastUpdated
    override fun getStatus(): ObservableField<BookingPrepareStatus> = status

    override fun setup(booking: Booking) {
        // Clearing first means a rejected booking leaves all fields empty rather than holding the
        // previous booking's values.
        reset()

        val orderStatus = booking.prepareStatus

        if (booking.isPickUpOnlyConcessionBooking || orderStatus == null) {
            throw IllegalArgumentException("Unsupported status: $orderStatus or it is pickup only ${booking}.isPickUpOnlyConcessionBooking")
        }

        status.set(orderStatus)

        val prepareStatusDate = booking.prepareStatusDate
        // A missing date gives an empty label. A status older than two minutes shows its short
        // time; otherwise the "now" text is shown. For example, a status set 3 minutes ago shows
        // its time, and one set 1 minute ago shows now.
        if (prepareStatusDate == null) {
            lastUpdated.set("")
        } else if (prepareStatusDate.isBefore(DateTime.now().minusMinutes(2))) {
            lastUpdated.set(dateFormatProvider.shortTime(booking.prepareStatusDate))
        } else {
            lastUpdated.set(stringResources.getString(R.string.booking_detail_time_now))
        }

        when (status.get()) {
            BookingPrepareStatus.STARTED -> {
                color.set(colorResources.getColor(R.color.persimmon))
                description.set(generateSpan(R.string.order_status_tracker_detail_started, R.color.persimmon))
            }
            BookingPrepareStatus.MADE -> {
                color.set(colorResources.getColor(R.color.buttercup))
                description.set(generateSpan(R.string.order_status_tracker_detail_made, R.color.buttercup))
            }
            BookingPrepareStatus.COLLECTED -> {
                color.set(colorResources.getColor(R.color.atlantis))
                description.set(generateSpan(R.string.order_status_tracker_detail_collected, R.color.atlantis))
            }
            BookingPrepareStatus.DELIVERED -> {
                color.set(colorResources.getColor(R.color.dodgerBlue))
                description.set(generateSpan(R.string.order_status_tracker_detail_delivered, R.color.dodgerBlue))
            }
            else -> throw IllegalArgumentException("Unsupported status: $this.status.get()")
        }
    }

    /**
     * Returns null when the text has no curly-bracketed part, which leaves the description empty.
     * For example, if the resource reads "Order {made}" and the bracketed part found is "made",
     * the braces are removed to give "Order made". The search then finds index 6, and characters 6
     * to 10 get the color.
     */
    private fun generateSpan(@StringRes stringId: Int, @ColorRes colorRes: Int): CharSequence? {
        val stringWithBrackets = stringResources.getString(stringId)
        val bracketText: String = StringUtils.findStringInCurlyBrackets(stringWithBrackets) ?: return null

        val string = stringWithBrackets
                .replace("{", "")
                .replace("}", "")

        val spannable = SpannableString(string)
        // Case is ignored and the first match is taken, so the span covers the earliest occurrence
        // of the phrase in the text.
        val start = string.indexOf(bracketText, 0, true)
        val spanColor = ForegroundColorSpan(colorResources.getColor(colorRes))

        spannable.setSpan(spanColor, start, start + bracketText.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Sets every field to its empty value so observers see no leftover state.
     */
    private fun reset() {
        status.set(null)
        color.set(0)
        description.set(null)
        lastUpdated.set(null)
    }
}
