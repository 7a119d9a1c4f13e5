/*
 * Models one purchasable concession item. Its constructor fields are fixed, and equality, hashing
 * and text output are built from them alone. It also holds links to a parent item, alternate
 * items, package child items and recipe items, which are set after construction through setters. A
 * search suggestion index is built from the description on first read and then cached. clone makes
 * a shallow copy that shares those links and the cached index with the source.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionSellingLimits
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeRestriction
import org.joda.time.DateTime

/**
 * Because equals, hashCode and toString are overridden here, the parent, the three item lists and
 * the search index play no part in them, so two items that differ only in those links compare
 * equal.
 */
data class ConcessionItem(
    override val id: String,
    override val hopk: String?,
    override val headOfficeItemCode:String?,
    override val description: String,
    override val extendedDescription: String,
    override val discountInfo: ConcessionDiscountInfo?,
    override val retailPriceInCents: Int,
    override val quantity: Int,
    override val isRestrictToLoyalty: Boolean,
    override val loyaltyDiscountCode: String?,
    override val isAvailableForInSeatDelivery:Boolean,
    override val isAvailableForPickUp: Boolean,
    override val recognitionExpiryDate: DateTime?,
    override val recognitionId: Int,
    override val recognitionSequenceNumber: Int?,
    override val retailRecognitionMaxQuantity:Int?,
    override val retailRecognitionPointsCost: Double,
    override val redeemableType: Int?,
    override val modifierGroups: List<ConcessionModifierGroup>,
    override val smartModifiers: List<ConcessionModifier>,
    override val sellingLimits: ConcessionSellingLimits?,
    override val sellingTimeRestrictions: List<SellingTimeRestriction>): PurchasableConcession, Cloneable {
    /**
     * Stays null until the parentItem setter is called.
     */
    private var _parentItem: PurchasableConcession? = null
    /**
     * Cache for searchSuggestionIndex; it stays null until the getter or
     * buildSearchSuggestionIndex runs.
     */
    private var _searchSuggestionIndex: SearchSuggestionIndex? = null

    /**
     * Typed as List<out …> so the setters accept a list of any PurchasableConcession subtype; the
     * getters cast it back to List<PurchasableConcession>.
     */
    private var _alternateItems: List<out PurchasableConcession> = emptyList()
    private var _packageChildItems: List<out PurchasableConcession> = emptyList()
    private var _recipeItems: List<out PurchasableConcession> = emptyList()

    /**
     * Always rebuilds and overwrites the cached index, even when one already exists.
     */
    override fun buildSearchSuggestionIndex() {
        _searchSuggestionIndex = SearchSuggestionIndex(description, searchablePlaces)
    }

    override val alternateItems: List<PurchasableConcession>
        get() {
            // Returns the very list passed to setAlternateItems without copying it, so later
            // changes the caller makes to that list show through here.
            return _alternateItems as List<PurchasableConcession>
        }

    override val packageChildItems: List<PurchasableConcession>
        get() {
            return _packageChildItems as List<PurchasableConcession>
        }

    override val recipeItems: List<PurchasableConcession>
        get() {
            return _recipeItems as List<PurchasableConcession>
        }

    override var parentItem: PurchasableConcession?
        get() = _parentItem
        set(concession) {
            _parentItem = concession
        }

    // Built lazily on first access
    override val searchSuggestionIndex: SearchSuggestionIndex
        get() {
            // Only the first read builds the index; later reads return the cached instance until
            // buildSearchSuggestionIndex is called again.
            if (_searchSuggestionIndex == null) {
                buildSearchSuggestionIndex()
            }
            // The !! cannot fail here, because buildSearchSuggestionIndex has just assigned a
            // non-null value when the field was empty.
            return _searchSuggestionIndex!!
        }

    /**
     * Replaces the stored reference rather than merging, so passing an empty list clears the
     * alternates.
     */
    fun setAlternateItems(concessions: List<out PurchasableConcession>) {
        _alternateItems = concessions
    }

    fun setPackageChildItems(concessions: List<out PurchasableConcession>) {
        _packageChildItems = concessions
    }

    fun setRecipeItems(concessions: List<out PurchasableConcession>) {
        _recipeItems = concessions
    }

    /**
     * Object.clone copies every field, including the private backing fields, so the copy shares
     * the same list instances, parent reference and cached search index as the source.
     */
    public override fun clone(): PurchasableConcession {
        try {
            return super.clone() as PurchasableConcession
        } catch (e: CloneNotSupportedException) {
            throw IllegalStateException(toString() + "is not cloneable")
        }
    }

    /**
     * The points cost is compared with compareTo rather than ==, so two NaN costs count as equal
     * while 0.0 and -0.0 do not. This matches the bit-based hash below.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else {
            (other is ConcessionItem
                    && id == other.id
                    && hopk == other.hopk
                    && headOfficeItemCode == other.headOfficeItemCode
                    && description == other.description
                    && extendedDescription == other.extendedDescription
                    && discountInfo == other.discountInfo
                    && retailPriceInCents == other.retailPriceInCents
                    && quantity == other.quantity
                    && isRestrictToLoyalty == other.isRestrictToLoyalty
                    && loyaltyDiscountCode == other.loyaltyDiscountCode
                    && isAvailableForInSeatDelivery == other.isAvailableForInSeatDelivery
                    && isAvailableForPickUp == other.isAvailableForPickUp
                    && recognitionExpiryDate == other.recognitionExpiryDate
                    && recognitionId == other.recognitionId
                    && recognitionSequenceNumber == other.recognitionSequenceNumber
                    && retailRecognitionMaxQuantity == other.retailRecognitionMaxQuantity
                    && retailRecognitionPointsCost.compareTo(other.retailRecognitionPointsCost) == 0
                    && redeemableType == other.redeemableType
                    && modifierGroups == other.modifierGroups
                    && smartModifiers == other.smartModifiers
                    && sellingLimits == other.sellingLimits
                    && sellingTimeRestrictions == other.sellingTimeRestrictions)
        }
    }

    /**
     * Uses the same fields in the same order as equals, each folded in with the multiplier 31, and
     * any null field adds 0. Equal items therefore always hash alike.
     */
    override fun hashCode(): Int {
        // Booleans contribute 1 or 0 to the hash
        var result = id.hashCode()
        result = 31 * result + (hopk?.hashCode() ?: 0)
        result = 31 * result + (headOfficeItemCode?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        result = 31 * result + extendedDescription.hashCode()
        result = 31 * result + (discountInfo?.hashCode() ?: 0)
        // Int fields are added as their own value, which is the same as their hashCode.
        result = 31 * result + retailPriceInCents
        result = 31 * result + quantity
        result = 31 * result + (if (isRestrictToLoyalty) 1 else 0)
        result = 31 * result + (loyaltyDiscountCode?.hashCode() ?: 0)
        result = 31 * result + (if (isAvailableForInSeatDelivery) 1 else 0)
        result = 31 * result + (if (isAvailableForPickUp) 1 else 0)
        result = 31 * result + (recognitionExpiryDate?.hashCode() ?: 0)
        result = 31 * result + recognitionId
        result = 31 * result + (recognitionSequenceNumber?.hashCode() ?: 0)
        result = 31 * result + (retailRecognitionMaxQuantity?.hashCode() ?: 0)
        // The double is turned into its raw 64-bit pattern so that the result agrees with the
        // compareTo test in equals.
        val retailRecognitionPointsCostBits:Long = java.lang.Double.doubleToLongBits(retailRecognitionPointsCost)
        // Folds the high 32 bits into the low 32 bits. For example, 1.0 has bits
        // 0x3FF0000000000000, the xor leaves 0x3FF00000 in the low half, and toInt gives
        // 1072693248.
        result = 31 * result + (retailRecognitionPointsCostBits xor (retailRecognitionPointsCostBits ushr 32)).toInt()
        result = 31 * result + (redeemableType?.hashCode() ?: 0)
        result = 31 * result + modifierGroups.hashCode()
        result = 31 * result + smartModifiers.hashCode()
        result = 31 * result + (sellingLimits?.hashCode() ?: 0)
        result = 31 * result + sellingTimeRestrictions.hashCode()
        return result
    }

    /**
     * Lists the constructor fields in the order they are declared. The parent and child links are
     * left out, so a parent that refers back to this item cannot cause endless recursion when
     * printed.
     */
    override fun toString(): String {
        return StringBuilder("ConcessionItem(id=").append(id).append(", hopk=")
            .append(hopk).append(", headOfficeItemCode=")
            .append(headOfficeItemCode).append(", description=")
            .append(description).append(", extendedDescription=")
            .append(extendedDescription).append(", discountInfo=")
            .append(discountInfo).append(", retailPriceInCents=")
            .append(retailPriceInCents).append(", quantity=")
            .append(quantity).append(", isRestrictToLoyalty=")
            .append(isRestrictToLoyalty).append(", loyaltyDiscountCode=")
            .append(loyaltyDiscountCode).append(", isAvailableForInSeatDelivery=")
            .append(isAvailableForInSeatDelivery).append(", isAvailableForPickUp=")
            .append(isAvailableForPickUp).append(", recognitionExpiryDate=")
            .append(recognitionExpiryDate).append(", recognitionId=")
            .append(recognitionId).append(", recognitionSequenceNumber=")
            .append(recognitionSequenceNumber).append(", retailRecognitionMaxQuantity=")
            .append(retailRecognitionMaxQuantity).append(", retailRecognitionPointsCost=")
            .append(retailRecognitionPointsCost).append(", redeemableType=")
            .append(redeemableType).append(", modifierGroups=")
            .append(modifierGroups).append(", smartModifiers=")
            .append(smartModifiers).append(", sellingLimits=")
            .append(sellingLimits).append(", sellingTimeRestrictions=")
            .append(sellingTimeRestrictions).append(")")
            .toString()
    }

}
