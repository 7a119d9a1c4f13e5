/*
 * A tab entry typed to suggested deals that also carries ForYouConcessionItem entries, which stay
 * empty until assigned.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.selection

import nz.co.garlerex.android.movie.abc.feature.concessions.TabItemBase
import nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionItem
import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDeal

class DealTabItem : TabItemBase<OrderSuggestedDeal>() {
    var forYouConcessionItems: List<ForYouConcessionItem> = listOf()
}
