/*
 * Binds one concession grid cell. It builds a ConcessionItemViewData from the item's description,
 * price label, loyalty text, badge count and CDN image URL, then hands it to the data binding. A
 * listener on the order's selected concessions keeps the cell's availability and quantity current.
 * Each tap goes to ConcessionGridItemCallback, routed by whether the item is available, restricted
 * or neither.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.annotation.SuppressLint

import androidx.databinding.ObservableInt
import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.databinding.ConcessionGridItemBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemViewData
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemWithQuantity
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.availabilityByDays
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.utils.formatPriceLabel
import nz.co.garlerex.android.movie.abc.ui.utils.getBestDiscountText
import nz.co.garlerex.android.movie.abc.utils.doNothing
import nz.co.garlerex.android.movie.abc.utils.orFalse

class ConcessionItemViewHolder(
        private val binding: ConcessionGridItemBinding,
        private val orderState: OrderState
        , private val currencyDisplayFormatting: CurrencyDisplayFormatter
        , private val concessionGridItemCallback: ConcessionGridItemCallback
        , private val loyaltyService: LoyaltyService
        , private val stringResources: StringResources
        , private val numberFormatHelper: NumberFormatHelper
        , private val businessCalendar: IBusinessCalendar
        , private val cdnUrlFactory: CdnUrlHelper
    ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Returns null unless a member is logged in. The checks run in priority order: discount text
     * first, then the cheapest recognition cost among alternate items wrapped in the parent price
     * tag, then the item's own points or free-quantity text. It also returns null when the item
     * has alternates but none of them has recognition, or when it has no discount, no alternates
     * and no recognition.
     */
    private fun getLoyaltyPoints(concession: PurchasableConcession): String? {
        if (loyaltyService.isMemberLoggedIn()) {
            if (concession.hasDiscount) {
                return concession.getBestDiscountText(stringResources, currencyDisplayFormatting, orderState.cinemaId)
            } else if (concession.hasAlternateItems) {
                // The first alternate seeds the minimum only if it has recognition. Otherwise the
                // seed is null and the loop takes the first alternate that qualifies. Example:
                // with alternates at 300 points (no recognition), 200 and 150, the seed is null,
                // the loop sets 200, and then it sets 150.
                val concessionAltItem = if (concession.alternateItems.firstOrNull()?.hasRecognition.orFalse()) {
                    concession.alternateItems.firstOrNull()
                } else {
                    null
                }
                var lowestRewardPoints = concessionAltItem?.recognitionPointsCost

                concession.alternateItems.forEach {
                    // The variable is captured and changed inside the lambda, so Kotlin cannot
                    // smart-cast it; the `!!` is reached only after the null check on the left.
                    if (it.hasRecognition && (lowestRewardPoints == null || lowestRewardPoints!! > it.recognitionPointsCost)) {
                        lowestRewardPoints = it.recognitionPointsCost
                    }
                }

                if (lowestRewardPoints != null) {
                    val pointAndQty = stringResources.getString(
                            R.string.loyalty_points_format,
                            numberFormatHelper.formatPointsValue(lowestRewardPoints!!)
                    )

                    // The formatted points text is placed into the parent price tag string, so a
                    // parent item shows its lowest alternate cost in the same wording as a price.
                    return String.format(stringResources.getString(R.string.concession_grid_parent_concession_price_tag), pointAndQty)
                }
            } else if (concession.hasRecognition) {
                val points = concession.recognitionPointsCost

                // A cost of zero or less means the item is redeemed by count rather than by
                // points, so recognitionMaxQuantity is shown instead.
                return if (points > 0) {
                    stringResources.getString(
                            R.string.loyalty_points_format,
                            numberFormatHelper.formatPointsValue(points)
                    )
                } else {
                    stringResources.getString(
                            R.string.loyalty_free_quantity_format,
                            concession.recognitionMaxQuantity
                    )
                }
            }
        }
        return null
    }

    @SuppressLint("CheckResult")
    fun bind(concessionItemWithQuantity: ConcessionItemWithQuantity) {
        val concession = concessionItemWithQuantity.concessionItem
        val item = concessionItemWithQuantity.concessionItem
        val name = item.description

        val priceTag = item.formatPriceLabel(stringResources, currencyDisplayFormatting, orderState.cinemaId)?.toString()
        val loyaltyPointsText = getLoyaltyPoints(item)
        // The starting badge count comes from the order's current selections, so a recycled cell
        // shows the right quantity as soon as it is bound.
        val initialQuantity = orderState.selectedConcessions.getBadgeCount(item)
        val observableQuantity = ObservableInt(initialQuantity)
        val imageUrl = cdnUrlFactory.createUrlForConcessionImage(item).toString()

        val viewData = ConcessionItemViewData(item, name, priceTag, loyaltyPointsText, observableQuantity, imageUrl)

        // The callback first maps the new status onto the view data's availability flags. It then
        // re-reads the badge count, so the displayed quantity follows selection changes made
        // elsewhere.
        orderState.selectedConcessions.onConcessionAvailabilityStatusChange(concession) { status -> viewData.availabilityStatusToViewData(status, stringResources)
            viewData.selectedQuantity.set(orderState.selectedConcessions.getBadgeCount(concession))
        }

        binding.viewData = viewData
        binding.root.setOnClickListener {
                // Available items open normal selection and pass the login state. Unavailable but
                // restricted items pass their description and a day-by-day availability text. Any
                // other unavailable item ignores the tap.
                if(viewData.isConcessionAvailable.get()) {
                    concessionGridItemCallback.onConcessionItemSelected(concession, loyaltyService.isMemberLoggedIn())
                } else {
                    if(viewData.isConcessionRestricted.get()) {
                        concessionGridItemCallback.onRestrictedConcessionItemSelected(concession.description, concession.availabilityByDays(businessCalendar, stringResources))
                    } else {
                        doNothing()
                    }
                }
            }
    }

}
