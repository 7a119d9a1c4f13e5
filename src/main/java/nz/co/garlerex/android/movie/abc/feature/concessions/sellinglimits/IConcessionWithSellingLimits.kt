/*
 * Adds helpers to any item with selling rules. Each helper walks the item and its parts once each,
 * then reads stock for a business day, time restrictions for a moment or the weekly hours. Because
 * the walk skips ids it has seen, an item that can be reached twice, or through a loop, is handled
 * once.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessTimeComponent

/**
 * An item whose sales the cinema may limit: by a stock for the day (or for good) and by the hours
 * it is sold. Its children are the items it consists of.
 */
interface IConcessionWithSellingLimits {
    val idForSellingLimits: String
    val nameForSellingLimits: String
    val sellingLimits: ConcessionSellingLimits?
    val sellingTimeRestrictions: List<SellingTimeRestriction>
    val allChildrenForSellingLimits: List<IConcessionWithSellingLimits>
}

/** This item and all it consists of, each once, this item first. */
private fun IConcessionWithSellingLimits.selfAndDescendants(): List<IConcessionWithSellingLimits> {
    // Keyed by id in insertion order: the first item seen with an id wins, and the order is depth
    // first, each parent before its children.
    val result = linkedMapOf<String, IConcessionWithSellingLimits>()
    fun visit(item: IConcessionWithSellingLimits) {
        // Skipping a seen id also ends the recursion when children point back to an ancestor.
        if (result.containsKey(item.idForSellingLimits)) return
        result[item.idForSellingLimits] = item
        item.allChildrenForSellingLimits.forEach { visit(it) }
    }
    visit(this)
    return result.values.toList()
}

/** The ids of this item and its parts that have a selling limit. */
val IConcessionWithSellingLimits.sellingLimitItemIds: Set<String>
    get() = selfAndDescendants().filter { it.sellingLimits != null }.map { it.idForSellingLimits }.toSet()

/**
 * The quantity each limited item (this one or a part) has left on the given business day; items
 * without a limit for that day are left out.
 */
fun IConcessionWithSellingLimits.itemsWithSellingLimits(date: BusinessDateComponent): Map<String, Int> =
    selfAndDescendants().mapNotNull { item ->
        item.sellingLimits?.quantityAvailableOn(date)?.let { item.idForSellingLimits to it }
    }.toMap()

/**
 * The message for each item (this one or a part) that cannot be sold at the given time of the
 * given day of the week: "unavailable", or the time it can be sold from.
 */
fun IConcessionWithSellingLimits.itemsWithSellingTimeRestriction(
    date: BusinessDateComponent,
    dayOfWeek: Int,
    time: BusinessTimeComponent,
    businessDayStartTime: BusinessTimeComponent,
    stringResources: StringResources
): Map<String, String> =
    selfAndDescendants().mapNotNull { item ->
        val restriction = item.sellingTimeRestrictions.firstOrNull { it.dayOfWeek == dayOfWeek } ?: return@mapNotNull null
        // Only the first restriction for the day of week counts. Available gives no message and
        // unavailable gives the fixed text. A restricted day gives no message when any window
        // holds the time; otherwise it gives the text for when the item can next be sold.
        val message = when (val availability = restriction.availability) {
            SellingAvailable -> null
            SellingUnavailable -> stringResources.getString(R.string.concession_unavailable)
            is SellingRestricted ->
                if (availability.hours.any { it.contains(time, businessDayStartTime) }) null
                else availability.getAvailableHoursShortDisplayText(time, businessDayStartTime, stringResources)
        }
        // Items with no message drop out, so the map holds only items that cannot be sold at that
        // time. Each id appears once because the walk gives each id once.
        message?.let { item.idForSellingLimits to it }
    }.toMap()

/**
 * When the item is sold on each day of the week, Monday first; days the cinema gives no hours for
 * are left out.
 */
fun IConcessionWithSellingLimits.availabilityByDays(
        businessCalendar: IBusinessCalendar,
        stringResources: StringResources
): List<SellingTimeViewData> =
        sellingTimeRestrictions
                .sortedBy { it.dayOfWeek ?: Int.MAX_VALUE }
                .mapNotNull { SellingTimeViewData.fromSellingTimeRestriction(it, businessCalendar, stringResources) }
