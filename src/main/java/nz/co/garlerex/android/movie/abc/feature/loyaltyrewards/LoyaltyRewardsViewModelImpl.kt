/*
 * Turns the service's reward results into sorted rows for display, keeping each result's state.
 * Each reward becomes view data with at most one tag, days left or items left, chosen against two
 * thresholds read from app settings. The rows are then grouped as expiring, then low in stock,
 * then the rest. `refresh` only asks the service to reload, and new data reaches observers through
 * `rewards`.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.formatting.LoyaltyRewardPriceFormatter
import nz.co.garlerex.android.movie.abc.utils.ResultData
import org.joda.time.Days
import io.reactivex.Observable
import org.joda.time.DateTime


class LoyaltyRewardsViewModelImpl @Inject constructor(private val loyaltyRewardsService: LoyaltyRewardsService,
                                                      private val loyaltyRewardPriceFormatter: LoyaltyRewardPriceFormatter,
                                                      private val appSettings: AppSettings) : ViewModel(), LoyaltyRewardsViewModel {

    /**
     * Counts whole days between today's local date and the last available date, and keeps the
     * count only if it falls in 0..threshold inclusive. With a threshold of 7, a reward ending in
     * 3 days gets 3, while one that ended yesterday (-1) or ends in 10 days gets null.
     */
    private fun loyaltyRewardViewData(loyaltyReward: LoyaltyReward, loyaltyRewardTagExpiryThreshold: Int, loyaltyRewardTagQuantityThreshold: Int): LoyaltyRewardViewData {
        val numberOfDaysRemaining = loyaltyReward.latestDateAvailable?.let {
            val days = Days.daysBetween(DateTime.now().toLocalDate(), it.toLocalDate()).days
            if (days >= 0 && days <= loyaltyRewardTagExpiryThreshold) {
                days
            } else {
                null
            }
        }
        // The quantity tag is used only when there is no expiry tag, so a row never carries both.
        // With a threshold of 5, a limited reward with 3 left shows 3, while 0 or 8 left shows
        // nothing.
        val numberOfItemsRemaining = if (loyaltyReward.isUnlimited || loyaltyReward.quantityRemaining <= 0 || loyaltyReward.quantityRemaining > loyaltyRewardTagQuantityThreshold || numberOfDaysRemaining != null) {
            null
        } else {
            loyaltyReward.quantityRemaining
        }
        // A missing price, or one the formatter returns as null, both become an empty string.
        val priceText = loyaltyReward.price?.let {
            loyaltyRewardPriceFormatter.toStringValue(loyaltyPriceValue = it, loyaltyPriceType = null) ?: ""
        } ?: ""

        return LoyaltyRewardViewData(
            imageUrl = "${loyaltyReward.thumbnailCdnUrl}",
            recognitionId = loyaltyReward.recognitionId,
            type = loyaltyReward.rewardType,
            title = loyaltyReward.name,
            numberOfDaysRemaining = numberOfDaysRemaining,
            numberOfItemsRemaining = numberOfItemsRemaining,
            price = priceText)
    }

    private fun sorting(list: List<LoyaltyRewardViewData>): List<LoyaltyRewardViewData> {
        // Because rows never carry both tags, these partitions give three groups with no overlap
        // and no row dropped.
        val (withExpiry, withoutExpiry) = list.partition { it.numberOfDaysRemaining != null }
        val (withQuantity, withoutQuantity) = withoutExpiry.partition { it.numberOfItemsRemaining != null }

        val caseInsensitiveComparator = String.CASE_INSENSITIVE_ORDER

        val daysComparator = compareBy<LoyaltyRewardViewData> { it.numberOfDaysRemaining }
        val itemComparator = compareBy<LoyaltyRewardViewData> { it.numberOfItemsRemaining }

        // sort all items with expiry date first, then sort all with quantity, then all the rest
        // each sort list is further sorted by their expiry date / remaining quantity
        // at the end, all 3 sorted lists are concatenated together
        val sortedWithExpiry =
                withExpiry.sortedWith(Comparator<LoyaltyRewardViewData> { o1, o2 ->
                    val c = daysComparator.compare(o1, o2)
                    // Rewards with the same number of days left are put in title order, ignoring
                    // case.
                    if (c == 0) caseInsensitiveComparator.compare(o1.title, o2.title) else c
                })
        val sortedWithQuantity =
                withQuantity.sortedWith(Comparator<LoyaltyRewardViewData> { o1, o2 ->
                    val c = itemComparator.compare(o1, o2)
                    if (c == 0) caseInsensitiveComparator.compare(o1.title, o2.title) else c
                })
        val sortedWithoutQuantity =
                withoutQuantity.sortedWith(Comparator<LoyaltyRewardViewData> { o1, o2 ->
                    caseInsensitiveComparator.compare(o1.title, o2.title)
                })

        return sortedWithExpiry + sortedWithQuantity + sortedWithoutQuantity
    }

    override val rewards: Observable<ResultData<List<LoyaltyRewardViewData>?>>
        get() = loyaltyRewardsService.rewards.map { result ->
            val threshold = appSettings.loyaltyRewardTagExpiryThreshold()
            val quantityThreshold = appSettings.loyaltyRewardTagQuantityThreshold()

            // A result with no data keeps the list null while its state still passes through.
            val listData = result.data?.let { list ->
                val loyaltyRewardViewData = list.map { loyaltyReward ->
                    loyaltyRewardViewData(loyaltyReward, threshold, quantityThreshold)
                }

                sorting(loyaltyRewardViewData)
            }

            ResultData(result.state, listData)
        }

    override fun refresh() {
        loyaltyRewardsService.refreshRewards()
    }
}
