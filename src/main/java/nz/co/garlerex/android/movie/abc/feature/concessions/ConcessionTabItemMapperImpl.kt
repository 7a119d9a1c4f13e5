/*
 * Turns concession tabs into tab items for display. Each tab keeps only the items accepted by the
 * injected predicate, and each kept item takes its current badge count from the order state. Tabs
 * left with no items are dropped, and the input order of tabs and items is kept.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.concessions.predicates.ConcessionPredicate

class ConcessionTabItemMapperImpl @Inject constructor(val concessionPredicate: ConcessionPredicate) : ConcessionTabItemMapper {

    override fun buildTabItems(tabs: List<ConcessionTab>, orderState: OrderState): List<ConcessionTabItem> {
        val result = mutableListOf<ConcessionTabItem>()
        tabs.forEach {
            ConcessionTabItem().also { concessionTabItem ->
                concessionTabItem.title = it.Name
                // Every item starts at quantity 0; e.g. a tab of three items where the predicate
                // rejects two yields one wrapped item.
                var concessionsWithQuantity = it.ConcessionItems.asSequence().filter { concessionPredicate.apply(it) }.map {
                    ConcessionItemWithQuantity(it, 0)
                }.toMutableList()

                // Add quantity to concession item
                concessionsWithQuantity.forEach {
                    // The quantity reflects what is already selected in the order, so an item not
                    // yet chosen shows its badge count rather than staying at the initial 0.
                    it.quantity = orderState.selectedConcessions.getBadgeCount(it.concessionItem)
                }

                // A tab with no items, or whose items were all rejected, never appears in the
                // result, although its ConcessionTabItem was still built.
                if (!concessionsWithQuantity.isEmpty()) {
                    concessionTabItem.items = concessionsWithQuantity
                    result.add(concessionTabItem)
                }

            }
        }

        return result
    }
}
