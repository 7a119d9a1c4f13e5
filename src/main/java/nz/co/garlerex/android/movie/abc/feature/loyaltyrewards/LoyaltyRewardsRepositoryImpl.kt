/*
 * Fetches a signed-in member's loyalty items over the network and publishes them as a list of
 * rewards. refreshRewards takes the current session token, builds the item request, calls the
 * loyalty API, saves the raw item lists to LoyaltyMemberStorage, then turns each item into a
 * LoyaltyReward with a price and pushes the result into a BehaviorSubject. getRewards exposes that
 * subject, so a subscriber gets the latest result at once and every later one. On failure anywhere
 * in the chain the subject gets an error state that still carries the last list it held.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import com.google.inject.Inject

import kotlin.math.abs
import kotlin.math.roundToInt

import nz.co.garlerex.android.framework.service.requests.GetMemberItemListRequest
import nz.co.garlerex.android.framework.service.responses.GetMemberItemListResponse
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionToken
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV1Api
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.get
import timber.log.Timber
import io.reactivex.rxkotlin.subscribeBy
import unnamed.LoyaltyItem
import unnamed.LoyaltyMemberItems
import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyItemPricingStructure


class LoyaltyRewardsRepositoryImpl @Inject constructor(
    private val loyaltyMemberStorage: LoyaltyMemberStorage,
    private val loyaltyV1Api: LoyaltyV1Api,
    private val appSettings: AppSettings,
    private val userSessionManager: UserSessionManager,
    private val cdnUrlHelper: CdnUrlHelper
) : LoyaltyRewardsRepository {
    /**
     * Holds the latest result and is empty until the first refresh emits, so early subscribers get
     * nothing until then.
     */
    private val rewards = BehaviorSubject.create<ResultData<List<LoyaltyReward>>>()

    override fun refreshRewards() {
        // Each call starts its own chain; if the token source emits more than once, each emission
        // makes its own API call and emission to rewards.
        userSessionManager.getUserSessionToken()
            .map { result ->
                val token = result.get<UserSessionToken?>()
                // A missing token still sends a request, with an empty session id.
                val userSessionId = token?.userSessionId ?: ""
                buildItemsRequest(userSessionId)
            }
            .flatMapSingle { request ->
                loyaltyV1Api.getLoyaltyMemberItems(request)
            }
            .map { response ->
                storeMemberItems(response)
                ResultData(ResultStateSuccess, mapToDomain(response))
            }
            .onErrorReturn { error ->
                val resultState = ResultStateError(error)
                // Keeps the rewards already shown when a step fails: a last list of 3 rewards is
                // re-emitted with the error state, and with no earlier success the list is empty.
                // onErrorReturn also ends this chain after that one emission.
                val data = getRewards().value?.data ?: emptyList()
                ResultData(resultState, data)
            }
            .subscribeBy(onError = { Timber.e(it) }) { rewards.onNext(it) }
    }

    /**
     * Returns the subject itself, so every caller shares the same stream.
     */
    override fun getRewards() = rewards

    /**
     * Asks for all four item kinds, matching the four lists that mapToDomain reads.
     */
    private fun buildItemsRequest(userSessionId: String): GetMemberItemListRequest {
        val getRewardsRequest = GetMemberItemListRequest()
        getRewardsRequest.UserSessionId = userSessionId
        getRewardsRequest.GetTicketTypes = true
        getRewardsRequest.GetDiscounts = true
        getRewardsRequest.GetConcessions = true
        getRewardsRequest.GetAdvanceBookings = true
        getRewardsRequest.OptionalClientClass = appSettings.getClientClass()
        getRewardsRequest.OptionalClientId = appSettings.getClientId()
        return getRewardsRequest
    }

    /**
     * Orders the output as ticket types, then discounts, concessions and advance bookings, each in
     * server order; a null list counts as empty. The final fold copies the flattened list into a
     * mutable list.
     */
    private fun mapToDomain(response: GetMemberItemListResponse): List<LoyaltyReward> {
        val ticketTypes = (response.TicketTypeList?.toList() ?: emptyList())
        val discounts = (response.DiscountList?.toList() ?: emptyList())
        val concessions = (response.ConcessionList?.toList() ?: emptyList())
        val advanceBookings = (response.AdvanceBookingList?.toList() ?: emptyList())
        return listOf(
            ticketTypes.mapNotNull { mapToDomain(it, LoyaltyRewardType.TICKET_TYPE) },
            discounts.mapNotNull { mapToDomain(it, LoyaltyRewardType.DISCOUNT_LIST) },
            concessions.mapNotNull { mapToDomain(it, LoyaltyRewardType.CONCESSION_LIST) },
            advanceBookings.mapNotNull { mapToDomain(it, LoyaltyRewardType.ADVANCE_BOOKING) }
        ).flatten().fold(mutableListOf()) { list, item -> list.apply { add(item) } }
    }

    private fun storeMemberItems(response: GetMemberItemListResponse): LoyaltyMemberItems {
        return LoyaltyMemberItems().apply {
            this.AdvanceBookingList = response.AdvanceBookingList
            this.ConcessionList = response.ConcessionList
            this.DiscountList = response.DiscountList
            this.TicketTypeList = response.TicketTypeList

            loyaltyMemberStorage.putLoyaltyMemberItems(this)
        }
    }

    /**
     * Returns null, dropping the item, for a renew item or one with no recognition id or name; the
     * early returns inside the constructor call leave this function.
     */
    private fun mapToDomain(item: LoyaltyItem, type: LoyaltyRewardType): LoyaltyReward? {
        return if (isRenewItem(item)) null else with(item) {
            val loyaltyDisplayPoints =
                appSettings.loyaltyDisplayPoints
            LoyaltyReward(
                recognitionId = recognitionID ?: return null,
                rewardType = type,
                name = name ?: return null,
                thumbnailCdnUrl = cdnUrlHelper.createUrlRewardThumbnail(item.recognitionID),
                imageCdnUrl = cdnUrlHelper.createUrlRewardDetail(item.recognitionID),
                description = description,
                latestDateAvailable = latestDateAvail,
                price = createLoyaltyRewardPrice(
                    pricingStructure = pricingStructure,
                    displayPoints = loyaltyDisplayPoints
                ),
                quantityRemaining = qtyEarned.roundToInt(),
                limitPerOrder = qtyAvailable.roundToInt(),
                isUnlimited = qtyIsUnlimited
            )
        }
    }

    /**
     * Picks one price kind in a fixed order: PriceToUse, PercentageOff, DollarAmountOff, then
     * points alone; the points value goes along with whichever kind is picked.
     */
    private fun createLoyaltyRewardPrice(
        pricingStructure: LoyaltyItemPricingStructure?,
        displayPoints: Int
    ): LoyaltyRewardPrice? {
        if (pricingStructure == null) {
            return null
        }
        // Counts points only when they are above zero, so a zero or negative PointsCost gives no
        // points value; the display-points setting becomes the fraction digits.
        val pointsValue = pricingStructure.PointsCost?.takeIf {
            it > 0
        }?.let {
            LoyaltyPointsValue(fractionDigits = displayPoints, value = it)
        }

        // Each price kind is tried in turn; an invalid value falls through to the next one
        val priceToUse = pricingStructure.PriceToUse?.toDouble()
        // Skips negative prices; the absolute-value test against Double.MIN_VALUE holds only for
        // 0.0, which means NoPrice, while 12.5 gives SetPrice(12.5).
        if (priceToUse != null && priceToUse >= 0) {
            val priceType =
                if (abs(priceToUse) < Double.MIN_VALUE) {
                    LoyaltyRewardPriceType.NoPrice
                } else {
                    LoyaltyRewardPriceType.SetPrice(priceToUse)
                }
            return LoyaltyRewardPrice(priceType, pointsValue)
        }

        val percentageOff = pricingStructure.PercentageOff
        if (percentageOff != null) {
            // Turns the fraction into a whole percent: 0.25 gives 25, 1.0 gives 100 and shows as
            // NoPrice, and 0.004 rounds to 0 and falls through to the dollar check.
            val rounded = (percentageOff.toDouble() * 100).roundToInt()
            if (rounded in 1..100) {
                val priceType =
                    if (rounded == 100) {
                        LoyaltyRewardPriceType.NoPrice
                    } else {
                        LoyaltyRewardPriceType.PercentageOff(rounded)
                    }
                return LoyaltyRewardPrice(priceType, pointsValue)
            }
        }

        val dollarAmountOff = pricingStructure.DollarAmountOff?.toDouble()
        // Uses only positive dollar amounts.
        if (dollarAmountOff != null && dollarAmountOff > 0) {
            return LoyaltyRewardPrice(
                LoyaltyRewardPriceType.DollarOff(dollarAmountOff),
                pointsValue
            )
        }

        // With no usable price and no points, the reward's price is null.
        return if (pointsValue != null) {
            // Sometimes there is no price but there is a valid LoyaltyPointsValue
            LoyaltyRewardPrice(LoyaltyRewardPriceType.NoPrice, pointsValue)
        } else {
            null
        }
    }

    private fun isRenewItem(item: LoyaltyItem): Boolean {
        // Matches "renew" anywhere in vistaID, ignoring case; a null id is not a renew item.
        return item.vistaID?.lowercase()?.contains("renew") ?: false
    }
}
