/*
 * Turns a suggested deal for the current order into a validated SimpleConcessionDeal, and
 * publishes which deal's details are loading. getDetails emits the deal id on detailLoadingDeals
 * and fetches the detail from DealRepository for the cinema in OrderState. It then passes the
 * detail through getSimpleConcessionDeal, which accepts only one ticket group and one concession
 * group, each limited to a quantity of exactly 1, with a single concession discount. A deal of any
 * other shape fails the returned Single with an IllegalArgumentException whose message comes from
 * StringResources. Suggestion lists go straight to the repository.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.data

import com.google.inject.Inject
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDeal
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import unnamed.DealDetailsResponse

class DealServiceImpl
@Inject
constructor(private val dealRepository: DealRepository,
            private val orderState: OrderState,
            private val stringResources: StringResources) : DealService {

    // Holds the id of the deal whose details are being fetched, or None when no fetch is running;
    // the init block seeds None so each new subscriber gets a value at once.
    override val detailLoadingDeals: BehaviorSubject<Optional<String>> = BehaviorSubject.create()

    override val suggestedDealsForCurrentOrder: Observable<ArrayList<OrderSuggestedDeal>> = dealRepository.getSuggestedDealsForCurrentOrder()

    init {
        detailLoadingDeals.onNext(Optional.None)
    }

    // Finds the pair whose first value equals the deal id and returns its second value; a deal
    // with no matching pair gets 0.
    private fun getNominalMaximumRedeemableQuantity(deal: OrderSuggestedDeal): Int {
        return dealRepository.getConcessionSuggestedDealsAfterTickets()
                .find { pair -> pair.first == deal.id }?.second ?: 0
    }

    /** The deal detail response marks barely anything as required, so every field used here
     * is read and validated before the deal is built */
    private fun getSimpleConcessionDeal(deal: OrderSuggestedDeal, dealDetail: DealDetailsResponse): SimpleConcessionDeal {

        val dealGroups = dealDetail.dealGroups ?: throw IllegalArgumentException("DealGroups was null")
        // Elvis binds tighter than the comparison, so a group with null components or tickets
        // counts as size 0 and is dropped.
        val dealGroupsWithTickets = dealGroups.filter { dealGroup -> dealGroup.components?.tickets?.size ?: 0 > 0 }
        // Exactly one ticket group is accepted; zero, two or more raise the out-of-scope error.
        val simpleTicketGroup = dealGroupsWithTickets.takeIf { it.size == 1 }?.single() ?: throw unsupportedDealScope()


        val minimumRequired = simpleTicketGroup.acceptanceCriteria?.quantityRange?.minimumRequired

        // The ticket group must both require and allow exactly 1; for example a range of 1 to 2
        // raises the too-many-items error.
        if (minimumRequired != 1 || simpleTicketGroup.acceptanceCriteria?.quantityRange?.maximumAvailable != 1) throw unsupportedDealNumber()

        val dealGroupsWithConcessions = dealGroups.filter { dealGroup -> dealGroup.components?.concessions?.size ?: 0 > 0 }
        val simpleConcessionGroup = dealGroupsWithConcessions.takeIf { it.size == 1 }?.single() ?: throw unsupportedDealScope()

        val concessionComponents = simpleConcessionGroup.components?.concessions
                ?.map {
                    // An entry without a concession code or a discount value maps to null, which
                    // then fails the single-component check below.
                    val justInCaseTheAPIForgetsToGiveDealBackToUsAgainOurApplicationDontFalseOverDoShutdown = it.concessionCode ?: return@map null
                    val yesThisDealShouldAlwaysContainDealType = it.discountValue ?: return@map null

                    val dealType = DealGroupTicketComponentDiscountType.fromInt(it.discountType!!)!!
                    ConcessionDealComponent(dealType,
                            yesThisDealShouldAlwaysContainDealType.toDouble(), justInCaseTheAPIForgetsToGiveDealBackToUsAgainOurApplicationDontFalseOverDoShutdown)
                } ?: throw unsupportedDealScope()

        // Passes only when there is exactly one entry and it is not null.
        val concessionComponent = concessionComponents.takeIf { it.size == 1 }?.single() ?: throw unsupportedDealScope()

        // Only discount types other than these two are supported.
        if (concessionComponent.discountType == DealGroupTicketComponentDiscountType.ITEM_PRICE_REDUCTION || concessionComponent.discountType == DealGroupTicketComponentDiscountType.NONE) {
            throw unsupportedDealType()
        }

        val maxQuantityAllowedForTicketSelection = simpleTicketGroup.acceptanceCriteria?.quantityRange?.maximumAvailable ?: throw unsupportedDealScope()
        val maxQuantityAllowedForConcessions = simpleConcessionGroup.acceptanceCriteria?.quantityRange?.maximumAvailable ?: throw unsupportedDealScope()
        // Checks the deal again: the concession group must also have a maximum of exactly 1.
        if (maxQuantityAllowedForTicketSelection != 1 || maxQuantityAllowedForConcessions != 1) throw unsupportedDealNumber()
        // Redemption quantity falls back to 0 when the suggestion omits it, and the concession
        // minimum to 0 when the range omits it.
        return SimpleConcessionDeal(
                dealName = deal.description,
                dealDefinitionId = dealDetail.dealDefinitionId ?: throw unsupportedDealScope(),
                quantityAvailableForRedemption = deal.excludesExistingDealsAvailable ?: 0,
                nominalRedeemableQuantity = getNominalMaximumRedeemableQuantity(deal),
                minimumRequired = simpleConcessionGroup.acceptanceCriteria?.quantityRange?.minimumRequired ?: 0,
                eligibleDealConcession = arrayListOf(concessionComponent),
                maxAvailable = maxQuantityAllowedForConcessions)
    }

    private fun unsupportedDealNumber(): Throwable {
        return IllegalArgumentException(stringResources.getString(R.string.deal_error_reason_too_many_deal_items))
    }

    private fun unsupportedDealScope(): Throwable {
        return IllegalArgumentException(stringResources.getString(R.string.deal_error_reason_general_out_of_scope))
    }

    private fun unsupportedDealType(): Throwable {
        return IllegalArgumentException(stringResources.getString(R.string.deal_error_reason_unsupported_deal_type))
    }

    override fun fetchAndMergeUpdatedDealSuggestionsForCurrentOrder(): Single<ArrayList<OrderSuggestedDeal>> {
        return dealRepository.fetchAndMergeUpdatedDealSuggestions(orderState)
    }

    override fun getDetails(suggestedDeal: OrderSuggestedDeal): Single<SimpleConcessionDeal> {

        // Read at call time, so the cinema set in OrderState at that moment is used.
        val cinemaId = orderState.cinemaId
        val currentDealId = suggestedDeal.id
        // The id is emitted when getDetails is called, not on subscription; doFinally resets it to
        // None once the Single succeeds, fails or is disposed. The map step sits downstream of
        // doFinally, so a validation error from getSimpleConcessionDeal reaches the subscriber as
        // onError.
        detailLoadingDeals.onNext(currentDealId.asOptional())
        return dealRepository.getDetails(currentDealId, cinemaId)
                .doFinally { detailLoadingDeals.onNext(Optional.None) }
                .map { getSimpleConcessionDeal(suggestedDeal, it) }
    }
}
