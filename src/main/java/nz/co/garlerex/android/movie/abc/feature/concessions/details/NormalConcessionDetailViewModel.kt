/*
 * Prices one item bought on its own for the detail screen's footer. A new selection starts at one
 * unit. freeRedeemQuantity works out how many of its units a logged-in member gets free through a
 * recognition. updateSelectionTotal turns the quantity, unit price and free units into the
 * footer's points flag, total and saving. Because updateSelectionTotal reads freeRedeemQuantity,
 * both work from the same selection and the total already leaves out the free units. Amounts are
 * in cents and are formatted for the order's cinema.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.details

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.NormalSelection
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.utils.orZero

/**
 * An item bought on its own: the rows are the heading, the quantity stepper and, where it has
 * ingredients, the edit-ingredients row.
 */
class NormalConcessionDetailViewModel @Inject constructor(
        orderState: OrderState,
        concessionsService: ConcessionsService,
        cinemaService: CinemaService,
        selectedConcessions: SelectedConcessions,
        stringResources: StringResources,
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cdnUrlFactory: CdnUrlHelper,
        loyaltyService: LoyaltyService,
        numberFormatHelper: NumberFormatHelper,
        bus: BusInterface
) : ConcessionDetailViewModel<NormalSelection>(orderState, concessionsService, cinemaService, selectedConcessions,
        stringResources, currencyDisplayFormatting, cdnUrlFactory, loyaltyService, numberFormatHelper, bus),
        INormalConcessionDetailViewModel {

    /**
     * Units a logged-in member gets free through a recognition that costs no points, up to the
     * per-customer maximum less what the rest of the order already redeems.
     */
    override val freeRedeemQuantity: Int
        get() {
            // Free units only apply when the recognition costs no points: any cost of at least
            // Double.MIN_VALUE, the smallest positive double, gives 0.
            val concession = selection.concession
            if (!loyaltyService.isMemberLoggedIn() || !concession.hasRecognition || concession.recognitionPointsCost >= Double.MIN_VALUE) {
                return 0
            }
            val maxPerCustomer = concession.recognitionMaxQuantity ?: 0
            // Units of this item that the whole order already redeems, less this selection's own,
            // so editing a selection doesn't count it against itself; never below 0.
            val redeemedElsewhere = Math.max(0, (selectedConcessions.getQuantityValues(concession.id)?.recognitionQuantity ?: 0) - selection.recognitionQuantity)
            // Example: quantity 3, maximum 2 and 1 redeemed elsewhere gives min(3, 2 - 1) = 1 free
            // unit; a maximum of 0 or none makes every unit free.
            return if (maxPerCustomer > 0) Math.max(Math.min(selection.quantity, maxPerCustomer - redeemedElsewhere), 0) else selection.quantity
        }

    override fun createSelection(concession: PurchasableConcession): NormalSelection = NormalSelection(concession, 1)

    override fun updateSelectionTotal() {
        val concession = selection.concession
        val canApplyPoints = loyaltyService.isMemberLoggedIn() && concession.hasRecognition
        val totalPoints = if (canApplyPoints) concession.recognitionPointsCost * selection.quantity else 0.0
        footerModel.canPayWithPoints.set(totalPoints > 0 && !selection.hasDeal)

        // Example: 3 units at 500 cents with 1 free gives 2 paid units and a total of 1000 cents.
        val paidQuantity = selection.quantity - freeRedeemQuantity
        val totalPrice = selection.priceInCents * paidQuantity
        footerModel.totalPrice.set(currencyDisplayFormatting.formatCurrency(orderState.cinemaId, totalPrice))

        // With no retail price the saving comes out negative and the saving line is empty; with a
        // retail price of 600 the example above saves 1200 - 1000 = 200 cents.
        val saving = selection.getRetailPriceInCents().orZero() * paidQuantity - totalPrice
        footerModel.totalSaving.set(if (saving > 0) {
            "${stringResources.getString(R.string.ticket_selection_total_savings)} ${currencyDisplayFormatting.formatCurrency(orderState.cinemaId, saving)}"
        } else "")
    }
}
