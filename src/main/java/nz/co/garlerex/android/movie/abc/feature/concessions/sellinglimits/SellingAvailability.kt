/*
 * Models an item's sales on one day of the week as all day, none, or within windows. Window times
 * are shifted into the business day before they are compared or tested, so times after midnight
 * sort after evening times.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits

import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessTimeComponent

/**
 * When an item is sold on a day of the week.
 */
sealed class SellingAvailability

/** Sold all day. */
object SellingAvailable : SellingAvailability()

/** Not sold that day. */
object SellingUnavailable : SellingAvailability()

/**
 * A window in which an item is sold; either end may be missing in the data.
 */
data class SellingAvailableHour(val from: BusinessTimeComponent?, val to: BusinessTimeComponent?) {

    /** Orders windows by their start within the business day (after-midnight starts last). */
    fun compareTo(other: SellingAvailableHour, businessDayAdjustment: BusinessTimeComponent): Int {
        // A window with no start sorts after every window that has one, and two windows without a
        // start compare equal.
        val start = from?.adjustByBusinessDate(businessDayAdjustment, true)
        val otherStart = other.from?.adjustByBusinessDate(businessDayAdjustment, true)
        return when {
            start == null && otherStart == null -> 0
            start == null -> 1
            otherStart == null -> -1
            else -> start.compareTo(otherStart)
        }
    }

    /** Whether the time lies in the window, both taken within the business day. */
    fun contains(time: BusinessTimeComponent, businessDayAdjustment: BusinessTimeComponent): Boolean {
        // The start is inclusive and the end exclusive, and a window missing either end contains
        // no time.
        val start = from?.adjustByBusinessDate(businessDayAdjustment, true) ?: return false
        val end = to?.adjustByBusinessDate(businessDayAdjustment) ?: return false
        val now = time.adjustByBusinessDate(businessDayAdjustment, true)
        return now >= start && now < end
    }
}
