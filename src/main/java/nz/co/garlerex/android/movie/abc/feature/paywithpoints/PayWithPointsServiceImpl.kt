/*
 * Works out which selected concessions in the current order can be paid for with loyalty points,
 * and whether the order qualifies for that payment at all.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.utils.getTicketsLoyaltyPointsIncludeDiscount

class PayWithPointsServiceImpl @Inject constructor(
    val orderState: OrderState,
    val paymentSettings: PaymentSettings,
    val loyaltyService: LoyaltyService,
    val loyaltySettings: LoyaltySettings
) : PayWithPointsService {

    /**
     * Filters twice. The first pass checks eligibility against the raw loyalty balance and sums
     * the points cost of the selections that pass. The second pass checks against the balance
     * again, or, when the balance is null, against that sum minus the ticket points including
     * discount. For example, a sum of 500 and ticket points of 200 give a limit of 300.
     */
    override fun getEligibleSelectedConcessions(): List<Selection> {
        val eligibleConcessions = orderState.selectedConcessions.selections.filter {
            checkPayWithPointsEligibility(it, loyaltyService.getLoyaltyBalance(null))
        }

        val concessionLoyaltyPoints = eligibleConcessions.sumByDouble { it.pointsCost }

        return orderState.selectedConcessions.selections.filter {
            checkPayWithPointsEligibility(
                it,
                loyaltyService.getLoyaltyBalance(null)
                    ?: (-orderState.getTicketsLoyaltyPointsIncludeDiscount(null) + concessionLoyaltyPoints)
            )
        }
    }

    /**
     * The conditions are checked in order and stop at the first false one, so the concession
     * filtering only runs after the settings and login checks pass.
     */
    override fun getOrderIsEligibleForPayWithPoints(): Boolean {
        return !paymentSettings.isLoyaltyPointPaymentEnabled &&
        loyaltyService.isMemberLoggedIn() &&
        loyaltySettings.loyaltyEnabled &&
        getEligibleSelectedConcessions().isNotEmpty()
    }
}
