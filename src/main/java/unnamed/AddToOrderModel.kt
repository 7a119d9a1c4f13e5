/*
 * Gson model of one concession line, in which each SerializedName gives the ticketing server's
 * JSON key. Lists and nested objects stay null when the JSON omits them, and Quantity,
 * RecognitionSequenceNumber and DeliveryOption default to 0. A package line lists its children in
 * PackageChildItems, and each child can name its parent through ParentSaleItem.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.movie.mobileApi.models.ModificationType

/**
 * One concession line of the order, as it is sent to the ticketing server and read back from it.
 */
class AddToOrderModel {
    @SerializedName("ItemId") var itemId: String? = null
    @SerializedName("HeadOfficeItemCode") var headOfficeItemCode: String? = null
    /**
     * Zero when the JSON omits it, because the field is a non-null Int with an initial value.
     */
    @SerializedName("Quantity") var quantity: Int = 0
    @SerializedName("PromoCode") var promoCode: String? = null
    @SerializedName("RecognitionId") var recognitionId: String? = null
    @SerializedName("RecognitionSequenceNumber") var recognitionSequenceNumber: Int = 0
    @SerializedName("DeliveryOption") var deliveryOption: Int = 0
    @SerializedName("DeliveryInfo") var deliveryInfo: DeliveryInfo? = null
    @SerializedName("SmartModifierExtras") var smartModifierExtras: List<SmartModifierExtra>? = null
    @SerializedName("SmartModifiers") var smartModifiers: List<SmartModifier>? = null
    @SerializedName("Modifiers") var modifiers: List<Modifier>? = null
    @SerializedName("ParentSaleItem") var parentSaleItem: ParentSaleItem? = null
    @SerializedName("PackageChildItems") var packageChildItems: List<Item>? = null
    /**
     * Nullable, unlike the Int fields above, so a missing price stays distinct from a price of
     * zero cents.
     */
    @SerializedName("FinalPriceCents") var finalPriceCents: Int? = null
    @SerializedName("DealDefinitionId") var dealDefinitionId: String? = null
    @SerializedName("DealDescription") var dealDescription: String? = null

    /**
     * Both fields are nullable, so an extra may arrive without an item id or a side flag.
     */
    data class SmartModifierExtra(
        @SerializedName("SmartModifierItemId") val smartModifierItemId: String?,
        @SerializedName("Side") val side: Boolean?
    )

    data class SmartModifier(
        @SerializedName("SmartModifierItemId") val smartModifierItemId: String?,
        @SerializedName("Modification") val modification: ModificationType?
    )

    /**
     * quantity is a non-null Int, so a modifier always carries a count, 0 at the least.
     */
    data class Modifier(
        @SerializedName("ModifierItemId") val modifierItemId: String?,
        @SerializedName("Quantity") val quantity: Int
    )

    /**
     * The empty constructor lets Gson create the object and set its fields; the second constructor
     * fills both ids in code.
     */
    class ParentSaleItem() {
        @SerializedName("ItemId") var itemId: String? = null
        @SerializedName("HeadOfficeItemCode") var headOfficeItemCode: String? = null

        constructor(itemId: String?, headOfficeItemCode: String?) : this() {
            this.itemId = itemId
            this.headOfficeItemCode = headOfficeItemCode
        }
    }

    /**
     * A child item of a package line.
     */
    class Item {
        /**
         * A child item carries its own quantity and delivery details, separate from those of the
         * package line holding it.
         */
        @SerializedName("ItemId") var itemId: String? = null
        @SerializedName("Quantity") var quantity: Int = 0
        @SerializedName("ParentSaleItem") var parentSaleItem: ParentSaleItem? = null
        @SerializedName("DeliveryInfo") var deliveryInfo: DeliveryInfo? = null
    }
}
