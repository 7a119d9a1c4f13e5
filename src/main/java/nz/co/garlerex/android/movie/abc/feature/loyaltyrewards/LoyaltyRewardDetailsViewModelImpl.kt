/*
 * Finds one loyalty reward by id in the rewards stream and turns it into details view data,
 * picking an action target from the ticketing flow and the food-and-drink mode. start pushes the
 * id into a subject, and loyaltyDetailsData combines the latest id with the latest rewards result.
 * Nothing is emitted until start has been called and the service has emitted. Mapping a reward
 * also sets navigationTarget as a side effect. selectAction later emits that target, and does
 * nothing before a reward has been mapped or when the target was cleared.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import android.annotation.SuppressLint

import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingFlow
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.utils.ResultData

import io.reactivex.rxkotlin.Observables
import org.joda.time.Days
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime

class LoyaltyRewardDetailsViewModelImpl @Inject constructor(
    val rewardsService: LoyaltyRewardsService,
    val appSettings: AppSettings,
    val uiFlowSettings: UiFlowSettings,
    val resources: StringResources
) : ViewModel(),
    LoyaltyRewardDetailsViewModel {
    private var navigationTarget: LoyaltyRewardDetailsNavigation? = null
    /**
     * A BehaviorSubject keeps the last id, so a subscriber that arrives after start still receives
     * it.
     */
    private val event = BehaviorSubject.create<String>()

    /**
     * A PublishSubject drops targets emitted while nothing is subscribed.
     */
    override val navigation = PublishSubject.create<LoyaltyRewardDetailsNavigation>()

    override fun start(recognitionId: String) {
        event.onNext(recognitionId)
    }

    /**
     * The getter builds a new Observable on each access. Each subscription maps on its own, and
     * each mapping of a found reward rewrites navigationTarget.
     */
    @get:SuppressLint("CheckResult")
    override val loyaltyDetailsData: Observable<ResultData<LoyaltyRewardDetailsViewData?>>
        get() = Observables.combineLatest(
            event, rewardsService.rewards
        ).map { (recognitionId, result) ->
            return@map ResultData(result.state, mapToViewData(recognitionId, result.data, appSettings))
        }.doOnError { error ->
            Timber.e(error)
        }

    override fun selectAction() {
        navigationTarget?.let { navigation.onNext(it) }
    }

    private fun mapToViewData(
        recognitionId: String,
        list: List<LoyaltyReward>?,
        settings: AppSettings
    ): LoyaltyRewardDetailsViewData? {

        // With duplicate ids, the first match in the list wins.
        return list?.firstOrNull { it.recognitionId == recognitionId }?.let { reward ->

            // Only show an expiry date that falls within the next year
            val expiryDate = reward.latestDateAvailable?.let { date ->
                val days = Days.daysBetween(DateTime.now().toLocalDate(), date.toLocalDate()).days
                // For example, an expiry of today gives 0 and is kept. A date 366 days ahead, or
                // any past date, gives a value outside the range and is dropped.
                if (days in 0..365) {
                    date
                } else {
                    null
                }
            }

            // Counted against today again, so the value lies in 0..365 whenever it is not null.
            val daysRemaining = expiryDate?.let { Days.daysBetween(DateTime.now().toLocalDate(), it.toLocalDate()).days }

            // With a threshold of 5, a quantity of 3 is shown as 3. A quantity of 0 or 8, or an
            // unlimited reward, gives null.
            val items = if (!reward.isUnlimited && reward.quantityRemaining > 0 && reward.quantityRemaining <= settings.loyaltyRewardTagQuantityThreshold()) {
                reward.quantityRemaining
            } else {
                null
            }

            var actionHelper: String? = null
            val ticketingFlow = settings.ticketingFlow
            // Reset on every mapping, so the last mapped reward decides what selectAction emits.
            navigationTarget = getNavigationTarget(ticketingFlow)
            when (reward.rewardType) {
                // A food-and-drink target is cleared for discount lists, which leaves no action
                // text. Any other non-null target gets the helper text.
                LoyaltyRewardType.DISCOUNT_LIST -> {
                    if (navigationTarget == LoyaltyRewardDetailsNavigation.OpenFoodAndDrink) {
                        navigationTarget = null
                    } else if (navigationTarget != null) {
                        actionHelper = resources.getString(R.string.loyalty_reward_redemption_helper_text)
                    }
                }

                // A food-and-drink target is kept without helper text. A cinema or movie target
                // gets the helper text, and so does a null target.
                LoyaltyRewardType.CONCESSION_LIST -> {
                    if (navigationTarget != LoyaltyRewardDetailsNavigation.OpenFoodAndDrink) {
                        actionHelper = resources.getString(R.string.loyalty_reward_redemption_helper_text)
                    }
                }

                // For these types, a food-and-drink target is cleared. Cinema and movie targets
                // are kept without helper text.
                LoyaltyRewardType.ADVANCE_BOOKING,
                LoyaltyRewardType.TICKET_TYPE -> {
                    if (navigationTarget == LoyaltyRewardDetailsNavigation.OpenFoodAndDrink) {
                        navigationTarget = null
                    }
                }
            }

            LoyaltyRewardDetailsViewData(
                imageUrl = reward.imageCdnUrl.toString(),
                type = reward.rewardType,
                title = reward.name,
                description = reward.description ?: "",
                numberOfDaysRemaining = daysRemaining,
                numberOfItemsRemaining = items,
                expiryDate = expiryDate,
                price = reward.price,
                helper = actionHelper ?: "",
                actionText = navigationTarget?.let { getActionText(it) } ?: ""
            )
        }
    }

    private fun getNavigationTarget(flow: TicketingFlow): LoyaltyRewardDetailsNavigation? {
        return when (flow) {
            TicketingFlow.CINEMAS -> {
                LoyaltyRewardDetailsNavigation.OpenCinema
            }
            TicketingFlow.MOVIES -> {
                LoyaltyRewardDetailsNavigation.OpenMovie
            }
            // The food-and-drink flow yields no target when that mode is disabled.
            TicketingFlow.FOODANDBEVERAGE -> {
                if (uiFlowSettings.getFoodAndDrinkMode() != FoodAndDrinkMode.FOODANDDRINKDISABLED) {
                    LoyaltyRewardDetailsNavigation.OpenFoodAndDrink
                } else {
                    null
                }
            }
        }
    }

    /**
     * Each target is labelled with its home page button text.
     */
    private fun getActionText(navigation: LoyaltyRewardDetailsNavigation): String {
        return when (navigation) {
            LoyaltyRewardDetailsNavigation.OpenCinema -> resources.getString(R.string.homepage_button_cinemas)
            LoyaltyRewardDetailsNavigation.OpenMovie -> resources.getString(R.string.homepage_button_films)
            LoyaltyRewardDetailsNavigation.OpenFoodAndDrink -> resources.getString(R.string.homepage_button_food_n_drink)
        }
    }
}
