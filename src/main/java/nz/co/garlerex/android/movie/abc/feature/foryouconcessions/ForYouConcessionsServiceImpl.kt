/*
 * Fetches the member's suggested concessions for the current order's cinema and delivery mode,
 * then matches each one against that cinema's menu to build purchasable items. The suggestions
 * come from the repository; the menu comes from ConcessionsService and is fetched only when at
 * least one suggestion exists.
 */
package nz.co.garlerex.android.movie.abc.feature.foryouconcessions

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession

/**
 * The member's usual food and drink at the order's cinema, as items of today's menu: a suggestion
 * naming an item that is not on the menu is left out, and one naming a variant of an item (a size
 * or flavour) is offered as that item with the variant chosen.
 */
class ForYouConcessionsServiceImpl @Inject constructor(
        private val repository: ForYouConcessionsRepository,
        private val concessionsService: ConcessionsService,
        private val orderState: OrderState
) : ForYouConcessionsService {

    override fun getForYouConcessions(): Single<List<ForYouConcessionItem>> {
        val cinemaId = orderState.cinemaId
        // Mode 2 is pick-up; an order that can't be delivered is pick-up only too. Mode 1 is
        // delivery to the seat.
        val pickUpOnly = orderState.concessionDeliveryMode == 2 || !orderState.isOrderDeliverable
        val deliveryOnly = orderState.concessionDeliveryMode == 1
        val cinemaOperatorCode = orderState.selectedSession?.cinemaOperatorCode
        // With no suggestions the result is empty and no menu is fetched. mapNotNull drops
        // unmatched suggestions, so the result can be shorter than the suggestion list.
        return repository.getForYouConcessions(cinemaId, pickUpOnly, deliveryOnly, cinemaOperatorCode)
                .flatMap { suggestions ->
                    if (suggestions.isEmpty()) Single.just(emptyList())
                    else concessionsService.getConcessionItemsForCinema(cinemaId, true)
                            .map { menu -> suggestions.mapNotNull { toItem(it, menu) } }
                }
    }

    private fun toItem(model: ForYouConcessionModel, menu: List<PurchasableConcession>): ForYouConcessionItem? {
        // A direct menu match wins; only without one is the id searched among each item's
        // alternate items, taking the first menu item that matches.
        val item = menu.firstOrNull { it.id == model.itemId }
        val parent = if (item == null) menu.firstOrNull { concession -> concession.alternateItems.any { it.id == model.itemId } } else null
        // An id found nowhere on the menu drops this suggestion.
        val concession = item ?: parent ?: return null
        // Each modifier named in the suggestion is chosen once per time it is named.
        val modifiers = concession.modifierGroups
                .flatMap { it.modifiers }
                .filter { it.modifierId in model.modifierIds }
                .distinctBy { it.modifierId }
                .map { modifier -> modifier.copy(quantity = model.modifierIds.count { it == modifier.modifierId }) }
        // For example, modifierIds [m1, m1, m2] give m1 with quantity 2 and m2 with quantity 1,
        // and ids outside the item's groups are ignored. childId is set only for a variant match;
        // smart modifiers are passed through unchecked, and the quantity starts at 0.
        return ForYouConcessionItem(
                purchasableItem = concession,
                quantity = 0,
                modifiers = modifiers,
                smartModifiers = model.selectedSmartModifiers,
                childId = if (parent != null) model.itemId else null
        )
    }
}
