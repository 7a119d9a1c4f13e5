package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.os.Bundle
import java.util.UUID
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SelectedSmartModifier
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.ui.utils.getDealPriceInCent
import nz.co.garlerex.android.movie.abc.utils.orZero
import nz.co.garlerex.android.movie.mobileApi.models.ModificationType
import unnamed.AddToOrderModel
import unnamed.DeliveryInfo
import unnamed.SelectedSeat

/**
 * Interface to represent an item in the concessions menu, that may contain notes added by the customer
 * and have specific delivery seat selections.
 */
interface Selection : Comparable<Selection> {

    val id: UUID

    val itemId: String
        get() = concession.id

    val concession: PurchasableConcession

    var quantity: Int

    var recognitionQuantity: Int

    var comment: String

    /**
     * All seats that the concession is to be delivered to
     */
    var deliverySeats: Set<SelectedSeat>?
    var smartModifiers: List<SelectedSmartModifier>

    var dealDefinitionId: String?
    var dealDescription: String?
    var dealPriceCents: Int?

    /**
     * Builds the order models, splitting the quantity paid normally from the quantity
     * redeemed by recognition or by the discount promo code
     */
    fun getAddToOrderModels(deliveryOption: Int): List<AddToOrderModel> {

        val items = ArrayList<AddToOrderModel>()
        // A concession that can take a discount is never treated as recognition, even when it also
        // has one.
        val hasRecognition = concession.hasRecognition && !concession.canApplyDiscount
        // quantity to be sent with the recognition or with the discount promo code
        val recognitionAppliableDiscountQuantity =
            when {
                hasRecognition -> recognitionQuantity
                concession.canApplyDiscount -> when {
                    // Only discount type 0 splits off recognitionQuantity as its own line; any
                    // other type sends the whole quantity on one line carrying the promo code.
                    concession.discountInfo?.DiscountType == 0 -> recognitionQuantity
                    else -> 0
                }
                else -> 0
            }
        // The remainder is paid normally; e.g. quantity 5 with recognitionQuantity 2 under
        // recognition gives 3 normal and 2 redeemed. A negative remainder adds no normal line.
        val currentQuantity = quantity - recognitionAppliableDiscountQuantity

        if (currentQuantity > 0) {
            val model = AddToOrderModel().apply {
                itemId = concession.id
                quantity = currentQuantity
                // A deal on this selection suppresses the promo code on the normal line.
                if (concession.canApplyDiscount && concession.discountInfo?.DiscountType != 0 && !hasDeal) {
                    promoCode = concession.discountInfo?.Code
                }
            }
            model.populateConcessionModel(deliveryOption)
            items.add(model)
        }

        if (recognitionAppliableDiscountQuantity > 0) {
            val model = AddToOrderModel().apply {
                itemId = concession.id
                quantity = recognitionAppliableDiscountQuantity
                if (hasRecognition) {
                    recognitionId = concession.recognitionId.toString()
                    recognitionSequenceNumber = concession.recognitionSequenceNumber.orZero()
                } else {
                    promoCode = concession.discountInfo?.Code
                }
            }
            model.populateConcessionModel(deliveryOption)
            items.add(model)
        }

        return items
    }

    /**
     * Applies the deal price to this selection if the deal has a component for this concession
     */
    fun applyDeal(deal: SimpleConcessionDeal?): Boolean {

        val dealComponent = deal?.getDealComponent(concession.id)
        // A null result means the deal has no component for this concession, so nothing is changed
        // and false is returned.
        val nextDealPriceCent = dealComponent?.let { getDealPriceInCent(concession.priceInCentsIncludingDiscounts, it) }

        return if (deal == null || nextDealPriceCent == null) {
            false
        } else {
            dealPriceCents = nextDealPriceCent
            dealDescription = deal.dealName
            dealDefinitionId = deal.dealDefinitionId
            true
        }
    }

    fun selectedItemsWithSellingLimits(quantity: Int): Map<String, Int>

    fun clone(): Selection

    fun restoreState(bundle: Bundle) {

        // Seats are only saved when non-empty, so an absent key leaves the current seats
        // untouched.
        if (bundle.containsKey(BUNDLE_ARG_SEATS)) {
            @Suppress("UNCHECKED_CAST")
            deliverySeats = bundle.getSerializable(BUNDLE_ARG_SEATS) as HashSet<SelectedSeat>
        }

        // A missing comment restores as an empty string, not null, which matters for the comment
        // check in tryMergeFrom.
        comment = bundle.getString(BUNDLE_ARG_COMMENT) ?: ""
    }

    fun saveState(bundle: Bundle) {

        // Bundle a copy of the seats rather than the original set
        deliverySeats
            ?.takeIf { it.isNotEmpty() }
            ?.let { bundle.putSerializable(BUNDLE_ARG_SEATS, HashSet(it)) }

        bundle.putString(BUNDLE_ARG_COMMENT, comment)
    }

    fun tryMergeFrom(source: Selection): Boolean {
        // Merging a selection into itself is a caller error, so it throws rather than returning
        // false.
        if (this == source || id == source.id) {
            throw IllegalStateException("Cannot merge with itself")
        }

        if (concession.id != source.concession.id) {
            return false
        }

        // merging should only happen if both items either have no seats, or have seats and are the same
        if (deliverySeats.isNullOrEmpty() && !source.deliverySeats.isNullOrEmpty()) {
            return false
        }

        if (!deliverySeats.isNullOrEmpty() && source.deliverySeats.isNullOrEmpty()) {
            return false
        }

        // Sets compare by content, so two seat sets with the same seats in any order still merge.
        if (deliverySeats != null && source.deliverySeats != null && deliverySeats != source.deliverySeats) {
            return false
        }

        if (comment != source.comment) {
            return false
        }

        if (dealDefinitionId != source.dealDefinitionId) {
            return false
        }

        // After the equality check above, either both have a deal or neither does. Without a deal
        // the smart modifiers must match as sets; with a deal only the deal price must match and
        // modifiers are not compared.
        if (dealDefinitionId == null || source.dealDefinitionId == null) {
            val smartModifiersSimilar = smartModifiers.containsAll(source.smartModifiers) && source.smartModifiers.containsAll(smartModifiers)
            if (!smartModifiersSimilar) {
                return false
            }
        } else if (dealPriceCents != source.dealPriceCents) {
            return false
        }

        return true
    }

    /**
     * Cost in cents of the quantity not redeemed by recognition.
     * This cost uses the deal price when a deal is applied.
     */
    val costInCents: Int
        get() = (priceInCentsForBaseItem + priceInCentsForSmartModifiers) * (quantity - recognitionQuantity)

    // if there is a deal attached to this concession, let's use the deal price
    val priceInCentsForBaseItem: Int
        get() = (
            when (hasDeal) {
                // A deal with a null price yields zero through orZero.
                true -> dealPriceCents
                else -> concession.priceInCentsIncludingDiscounts
            }
        ).orZero()

    val priceInCents: Int
        get() = priceInCentsForBaseItem + priceInCentsForSmartModifiers

    /**
     * Only modifiers flagged as extra add cost; a modifier id not found on the concession adds
     * zero. For example, extras of 150 and 50 cents give 200.
     */
    val priceInCentsForSmartModifiers: Int
        get() = smartModifiers
            .mapNotNull { smartModifier -> smartModifierById(smartModifier.itemId) to smartModifier.extra }
            .sumOf { (it, extra) -> if (extra) it?.priceInCents.orZero() else 0 }

    private val retailPriceInCentsForBaseItem: Int
        get() = concession.retailPriceInCents.orZero()

    private val retailPriceInCentsForSmartModifiers: Int
        get() = smartModifiers
            .mapNotNull { smartModifierById(it.itemId) to it.extra }
            .sumOf { (it, extra) -> if (extra) it?.retailPriceInCents.orZero() else 0 }

    /**
     * Get Retail price in cents.  Retail cost is always the default price of the concession
     * regardless of the Deal or Deal price.
     */
    fun getRetailPriceInCents(): Int =
        retailPriceInCentsForBaseItem + retailPriceInCentsForSmartModifiers

    /**
     * Retail cost in cents of the quantity not redeemed by recognition.
     * This cost ignores any deal price.
     */
    val retailCostInCents: Int
        get() = (retailPriceInCentsForBaseItem + retailPriceInCentsForSmartModifiers) * (quantity - recognitionQuantity)

    /**
     * Quantity that counts towards the selling limit of this item
     */
    val quantityTotalForSellingLimit: Int
        get() = quantity

    /**
     * Items and their quantities required in order to add one more of this selection
     */
    val requiredItemsToAddOneMore: Map<String, Int>

    /**
     * Every model built for this selection, normal or redeemed, carries the same item code,
     * delivery option, modifiers and delivery info.
     */
    private fun AddToOrderModel.populateConcessionModel(deliveryOption: Int) {

        headOfficeItemCode = concession.headOfficeItemCode

        populateDeliveryOption(this, deliveryOption)

        this@Selection.smartModifiers.forEach { (id, extra, withSide, withoutOne) ->

            if (extra) {
                val extrasList = smartModifierExtras ?: listOf()
                val smartModifierExtra = AddToOrderModel.SmartModifierExtra(id, withSide)
                smartModifierExtras = extrasList.toMutableList().apply { add(smartModifierExtra) }
            } else if (withSide || withoutOne) {
                val smartModifiersList = smartModifiers ?: listOf()
                val modifier = AddToOrderModel.SmartModifier(
                    id,
                    when {
                        // When both flags are set, side takes precedence over remove.
                        withSide -> ModificationType.SIDE
                        else -> ModificationType.REMOVE
                    }
                )
                smartModifiers = smartModifiersList.toMutableList().apply { add(modifier) }
            }
        }

        // Must run after populateDeliveryOption, since it reads the delivery option just set.
        populateDeliveryInfoData(this)
    }

    fun populateDeliveryInfoData(concession: AddToOrderModel) {
        // Delivery info is only attached when there are seats and delivery option is 1.
        if (!deliverySeats.isNullOrEmpty() && concession.deliveryOption == 1) {
            concession.deliveryInfo = getDeliveryInfo()
        }
    }

    fun populateDeliveryOption(item: AddToOrderModel, deliveryOption: Int) {
        // Mode 3 lets the caller's option through; any other mode forces the concession's own
        // mode, and a null mode throws.
        item.deliveryOption = if (concession.availableDeliveryMode == 3) {
            deliveryOption
        } else {
            concession.availableDeliveryMode!!
        }
    }

    val pointsCost: Double
        get() = concession.recognitionPointsCost!! * recognitionQuantity

    /**
     * A deal counts as applied whenever a definition id is set, whatever dealPriceCents holds.
     */
    val hasDeal: Boolean
        get() = dealDefinitionId != null

    private fun smartModifierById(itemId: String?) =
        concession.smartModifiers.find { it.modifierId == itemId }

    fun getDeliveryInfo(): DeliveryInfo =
        DeliveryInfo().apply {
            Comment = comment
            Seats = (deliverySeats ?: emptySet())
                .map { seat ->
                    DeliveryInfo.Seat(
                        seat.RowLabel,
                        seat.SeatLabelExcludingRow,
                        seat.AreaNumber,
                        seat.ColumnIndex,
                        seat.RowIndex
                    )
                }
        }

    companion object {
        private const val BUNDLE_ARG_SEATS = "seats"
        private const val BUNDLE_ARG_COMMENT = "comment"
    }
}
