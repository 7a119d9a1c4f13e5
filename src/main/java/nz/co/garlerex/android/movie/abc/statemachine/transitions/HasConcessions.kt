/*
 * Decides whether food and drink should be offered by fetching the cinema's concession tabs and
 * building the tab items this order would show.
 */
package nz.co.garlerex.android.movie.abc.statemachine.transitions

import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTabItemMapper
import nz.co.garlerex.android.movie.abc.statemachine.Progress
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

/**
 * Allowed when the cinema of the order sells food and drink that the order can show: in the food
 * and drink flow always asked, in ticketing only when the settings put food and drink into it. A
 * failed lookup counts as no concessions.
 */
class HasConcessions(
    private val concessionsService: ConcessionsService,
    private val orderState: OrderState,
    private val concessionTabItemMapper: ConcessionTabItemMapper,
    private val uiFlowSettings: UiFlowSettings
) : Transition {

    override fun isAllowed(): Promise<Boolean, String, Progress> {
        val deferred = DeferredObject<Boolean, String, Progress>()
        // When none of the three flags is set, it resolves false at once without a lookup.
        if (!orderState.isFoodAndDrinkFlow && !orderState.isFoodAndDrinkFromExistingBooking && !uiFlowSettings.isFoodAndDrinkInTicketing) {
            return deferred.resolve(false).promise()
        }
        // The tabs become items for this order; at least one item means allowed, none means not.
        concessionsService.getConcessionTabsForCinemaPromise(orderState.cinemaId, false)
            .done { tabs -> deferred.resolve(concessionTabItemMapper.buildTabItems(tabs, orderState).isNotEmpty()) }
            .fail { deferred.resolve(false) }
        return deferred.promise()
    }
}
