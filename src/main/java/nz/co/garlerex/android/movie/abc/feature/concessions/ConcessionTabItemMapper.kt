/*
 * Declares the mapping from menu tabs plus the current order state to tab items for display.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState

interface ConcessionTabItemMapper {
    fun buildTabItems(tabs: List<ConcessionTab>, orderState: OrderState): List<ConcessionTabItem>
}
