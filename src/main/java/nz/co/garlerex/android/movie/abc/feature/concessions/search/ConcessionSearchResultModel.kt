/*
 * Builds the view data for one concession in search results. At construction it takes the text and
 * price from the concession and order state, and works out a loyalty label only when a member is
 * logged in. It also registers a callback for availability changes on the order's selected
 * concessions. That callback refreshes the observable quantity from the current selection and
 * passes the status to availabilityStatusToViewData.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search

import android.annotation.SuppressLint
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.IConcessionItemAvailabilityViewData
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.ui.utils.formatPriceLabel
import nz.co.garlerex.android.movie.abc.ui.utils.getBestDiscountText
import nz.co.garlerex.android.movie.abc.utils.orZero

data class ConcessionSearchResultModel(
    val quantity: Int,
    val imageURL: String,
    val concession: PurchasableConcession,
    private val stringResources: StringResources,
    private val numberFormatHelper: NumberFormatHelper,
    private val loyaltyService: LoyaltyService,
    private val currencyDisplayFormatting: CurrencyDisplayFormatter,
    private val orderState: OrderState
) : IConcessionItemAvailabilityViewData {

    val itemId: String = concession.id
    val mainText: String = concession.description
    val subText: String = concession.extendedDescription
    val price: CharSequence? = concession.formatPriceLabel(stringResources, currencyDisplayFormatting, orderState.cinemaId)
    /**
     * False when formatPriceLabel returns null or empty text, so the price is hidden rather than
     * shown blank.
     */
    val isShowPrice: Boolean = price.isNullOrEmpty().not()
    var isShowLoyaltyPoint: Boolean = false
        private set
    override val isConcessionAvailable: ObservableBoolean = ObservableBoolean(true)
    override val isConcessionRestricted: ObservableBoolean = ObservableBoolean(false)
    override val concessionUnavailableMessage: ObservableField<String> = ObservableField("")
    /**
     * Starts at the constructor quantity. The availability callback overwrites it with the
     * selected quantity, or 0 when the order has no selection for this concession.
     */
    val observableQuantity: ObservableInt = ObservableInt(quantity)
    var loyaltyPoints: String? = null
        private set

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the fields. If
     * it were placed above them, the false initializer of isShowLoyaltyPoint would reset what
     * updateLoyalty sets.
     */
    init {
        updateLoyalty(concession)
        updateAvailabilityStatus()
    }

    private fun getCurrentSelection(): Selection? {
        // Matches by concession id and takes the first match; returns null when this concession is
        // not selected.
        return orderState.selectedConcessions.selections.firstOrNull { it.concession.id == concession.id }
    }

    @SuppressLint("CheckResult")
    private fun updateAvailabilityStatus() {
        // On every status change the callback re-reads the selection, so the displayed quantity
        // follows the order state.
        orderState.selectedConcessions.onConcessionAvailabilityStatusChange(concession) { status ->
            observableQuantity.set(getCurrentSelection()?.quantity.orZero())
            availabilityStatusToViewData(status, stringResources)
        }
    }

    private fun updateLoyalty(concession: PurchasableConcession) {
        if (loyaltyService.isMemberLoggedIn()) {
            when {
                // A discount takes precedence over alternate items and recognition. The label
                // shows only if getBestDiscountText produced text.
                concession.hasDiscount -> {
                    loyaltyPoints = concession.getBestDiscountText(stringResources, currencyDisplayFormatting, orderState.cinemaId)
                    isShowLoyaltyPoint =  loyaltyPoints != null
                }

                concession.hasAlternateItems -> {
                    // Lowest recognition points cost among the alternate items
                    var lowestPointsCost: Double? = null
                    // Seeds the minimum with the first item's cost when that item has recognition.
                    // The loop then keeps the smallest cost among items with recognition; for
                    // example, costs 500, none and 300 give 300.
                    if (concession.alternateItems[0].hasRecognition) {
                        lowestPointsCost = concession.alternateItems[0].recognitionPointsCost
                    }

                    for (alternateItem in concession.alternateItems) {
                        if (alternateItem.hasRecognition &&
                            (lowestPointsCost == null || lowestPointsCost > alternateItem.recognitionPointsCost)) {
                            lowestPointsCost = alternateItem.recognitionPointsCost
                        }
                    }
                    // A null minimum means no alternate item has recognition, so no label is
                    // shown.
                    if (lowestPointsCost != null) {
                        val loyaltyPointsText = stringResources.getString(
                            R.string.loyalty_points_format,
                            numberFormatHelper.formatPointsValue(lowestPointsCost)
                        )
                        // The formatted points text is inserted into the parent price-tag format.
                        loyaltyPoints = String.format(
                            stringResources.getString(R.string.concession_grid_parent_concession_price_tag),
                            loyaltyPointsText
                        )
                        isShowLoyaltyPoint = true
                    } else {
                        // loyaltyPoints stays null in this case.
                        isShowLoyaltyPoint = false
                    }
                }

                concession.hasRecognition -> {
                    val recognitionPoints = this.concession.recognitionPointsCost
                    // A cost above zero shows the points format. A cost of zero or below shows the
                    // free-quantity format with recognitionMaxQuantity instead.
                    loyaltyPoints = if (recognitionPoints > 0) {
                        stringResources.getString(
                            R.string.loyalty_points_format,
                            numberFormatHelper.formatPointsValue(recognitionPoints)
                        )
                    } else {
                        stringResources.getString(
                            R.string.loyalty_free_quantity_format,
                            concession.recognitionMaxQuantity
                        )
                    }
                    isShowLoyaltyPoint = true
                }
                else -> isShowLoyaltyPoint = false
            }

        } else {
            // When no member is logged in, no label is shown and loyaltyPoints stays null.
            isShowLoyaltyPoint = false
        }
    }
}
