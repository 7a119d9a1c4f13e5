/*
 * Fixes the Joda clock to check TimeoutFactory's timeouts at their boundary and
 * DateUtils.daysFromToday across midnight; @After hands the clock back.
 */
package nz.co.garlerex.android.movie.abc.utils

import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TimeAndTextUtilsTest {

    @After
    fun releaseClock() = DateTimeUtils.setCurrentMillisSystem()

    @Test
    fun timeoutRunsOutAfterItsMinutes() {
        val start = DateTime(2030, 1, 1, 12, 0)
        DateTimeUtils.setCurrentMillisFixed(start.millis)
        // A timeout that was never started reports timed out at once.
        assertTrue(TimeoutFactory().create().hasTimedOut(5))
        val timeout = TimeoutFactory().start(5)
        DateTimeUtils.setCurrentMillisFixed(start.plusMinutes(5).minusMillis(1).millis)
        assertFalse(timeout.hasTimedOut())
        // At exactly five minutes the timeout has run out; a millisecond earlier it had not.
        DateTimeUtils.setCurrentMillisFixed(start.plusMinutes(5).millis)
        assertTrue(timeout.hasTimedOut())
        // A limit passed in replaces the five minutes given at start.
        assertFalse(timeout.hasTimedOut(10))
    }

    @Test
    fun daysFromTodayCountsCalendarDaysEitherWay() {
        DateTimeUtils.setCurrentMillisFixed(DateTime(2030, 1, 10, 23, 0).millis)
        // 23:00 to 00:30 is only 90 minutes but falls on the next calendar day, so the answer is
        // 1. Three days back also gives a positive 3.
        assertEquals(1, DateUtils.daysFromToday(DateTime(2030, 1, 11, 0, 30)))
        assertEquals(3, DateUtils.daysFromToday(DateTime(2030, 1, 7, 12, 0)))
    }
}
