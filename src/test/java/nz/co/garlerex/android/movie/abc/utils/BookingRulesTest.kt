/*
 * Checks Booking's time rules against a Joda clock fixed for each test. @Before sets now to two
 * hours before a 19:00 showtime, setNow moves it within a test, and @After restores the system
 * clock so other tests see real time. booking() builds one booking with a single session at that
 * showtime, carrying the seats given. The session ends two hours after the showtime, and the
 * booking expires three hours after it.
 */
package nz.co.garlerex.android.movie.abc.utils

import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingDeliveryInfo
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.models.Session
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class BookingRulesTest {
    private val showtime = DateTime(2030, 5, 1, 19, 0)

    @Before
    fun fixClock() = setNow(showtime.minusHours(2))

    @After
    fun releaseClock() = DateTimeUtils.setCurrentMillisSystem()

    private fun setNow(now: DateTime) = DateTimeUtils.setCurrentMillisFixed(now.millis)

    private fun seat(row: String?, number: String?) = Seat(number, "1", row, number, true)

    private fun booking(vararg seats: Seat) = Booking().apply {
        vistaBookingId = "B1"
        expiryDate = showtime.plusHours(3)
        sessions = mutableListOf(Session().apply {
            sessionId = "S1"
            screenName = "Screen 1"
            this.showtime = this@BookingRulesTest.showtime
            endTime = showtime.plusHours(2)
            this.seats = seats.toMutableList()
        })
    }

    @Test
    fun refundAndPastRules() {
        val booking = booking().apply { refundable = true }
        assertTrue(booking.canRefund())
        // At 17:00 the booking is neither refunded nor past its 22:00 expiry.
        assertFalse(booking.isPast)

        booking.hasBeenRefunded = true
        assertFalse(booking.canRefund())
        // A refunded booking counts as past before its expiry.
        assertTrue(booking.isPast)

        assertFalse(booking().apply { refundable = false }.canRefund())
        // 23:00 is past the 22:00 expiry, so a fresh booking counts as past.
        setNow(showtime.plusHours(4))
        assertTrue(booking().isPast)
    }

    @Test
    fun sessionStartWindows() {
        val booking = booking()
        setNow(showtime.minusHours(1))
        // At 18:00 the showtime is exactly 3,600 seconds away, and that bound counts as within the
        // window.
        assertTrue(booking.isSessionStartWithin(3600))
        assertTrue(booking.isSessionStarted(3600))
        // One second earlier the gap is 3,601 seconds, which falls outside.
        setNow(showtime.minusHours(1).minusSeconds(1))
        assertFalse(booking.isSessionStartWithin(3600))
        assertFalse(booking.isSessionStarted(3600))
        // The showtime itself is outside the start window but counts as started.
        setNow(showtime)
        assertFalse(booking.isCurrentTimeWithinSessionStartRange(0, 3600))
        assertTrue(booking.isSessionStarted(0))

        // Here, a booking with no sessions and no delivery info is outside the range.
        assertFalse(Booking().isCurrentTimeWithinSessionStartRange(3600, 3600))
        // Without sessions the delivery showtime is used.
        val foodOnly = Booking().apply {
            concessionOnly = true
            expiryDate = showtime.plusHours(1)
            deliveryInfo = BookingDeliveryInfo("S1", "Film", showtime, null, "1", "1", "A", "5", 1, 1, 1)
        }
        // Now is still 19:00, the delivery showtime, so the food-only booking has started.
        assertTrue(foodOnly.isSessionStarted(0))
        assertTrue(foodOnly.isInUpdateTimeSpan(0))
    }

    @Test
    fun allocatedSeatsNeedRowAndSeatLabels() {
        val booking = booking(seat("A", "5"), seat(null, "6"), seat("B", null))
        // Only A5 has both a row and a number; a seat missing either is dropped.
        assertEquals(listOf("5"), booking.getAllocatedSeats().map { it.seat })
        assertFalse(booking.isUnallocatedSeatingBooking)
        // A booking whose only seat lacks a row counts as unallocated seating.
        assertTrue(booking(seat(null, "6")).isUnallocatedSeatingBooking)
    }

    @Test
    fun sameSessionComparesScreenShowtimeAndId() {
        assertTrue(booking().hasSameSessionCompareTo(booking()))
        val moved = booking().apply { sessions[0].showtime = showtime.plusMinutes(30) }
        // Same screen and id but a showtime 30 minutes later counts as a different session.
        assertFalse(booking().hasSameSessionCompareTo(moved))
    }

    @Test
    fun barcodeLabelTakesTheBookingIdentifier() {
        // %s takes the identifier and the barcode follows after a space: "Booking %s" with A1 and
        // 123 gives "Booking A1 123".
        assertEquals("Booking A1 123", BookingUtils.formatBarcode("123", "Booking %s", "A1"))
    }
}
