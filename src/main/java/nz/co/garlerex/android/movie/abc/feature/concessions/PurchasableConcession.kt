/*
 * Defines the common contract for a sellable concession whose derived properties (kind, price,
 * discount, recognition, search text, delivery mode, selling-limit children and availability) are
 * recomputed on every access by private companion functions. These functions read the item's own
 * fields and its nested alternate, package, recipe and modifier items. The kind is inferred from
 * which nested lists are non-empty, and that kind then steers the stock checks, selling-limit
 * children, searchable text and price display. Availability is judged from a map of remaining
 * stock keyed by id and a map of time restrictions keyed by id, and sold-out takes priority over a
 * restriction.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import java.util.Locale
import kotlin.math.max

import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.IConcessionWithSellingLimits
import nz.co.garlerex.android.movie.abc.utils.doNothing
import nz.co.garlerex.android.movie.abc.utils.orZero

import org.joda.time.DateTime

interface PurchasableConcession : Comparable<PurchasableConcession?>, IConcessionWithSellingLimits {
    companion object {
        /**
         * Reports whether `quantity` units cannot be supplied. A stock map entry that is missing
         * means the stock is unknown and never counts as sold out. The checks run in order: the
         * item's own id, then each recipe item, then a check that depends on the item's type. The
         * first shortfall found returns true.
         */
        private fun isItemSoldOut(
            concession: PurchasableConcession,
            remainingStockWithLimit: Map<String, Int>,
            quantity: Int
        ): Boolean {
            val remainingQuantity = remainingStockWithLimit[concession.id]
            if (remainingQuantity != null && remainingQuantity < quantity) {
                return true
            }

            concession.recipeItems.forEach { recipeConcession ->
                val remainingStamps = remainingStockWithLimit[recipeConcession.id]
                // Each recipe item needs its own quantity per unit ordered. For example, a recipe
                // quantity of 2 and an order of 3 need 6 in stock.
                if (remainingStamps != null && remainingStamps < recipeConcession.quantity * quantity) {
                    return true
                }
            }

            // The type checks scale by the item's own quantity, with a floor of 1. For example, an
            // order of 2 with a concession quantity of 0 asks for 2, and with a concession
            // quantity of 3 asks for 6.
            val quantityToAsk = quantity * max(1, concession.quantity)
            when (concession.type) {
                ConcessionItemType.NORMAL -> doNothing()
                ConcessionItemType.PARENT -> {
                    // For a parent item, stock is pooled across all alternates. For example,
                    // alternates with 2 and 3 in stock cover a request for up to 5.
                    var parentRemainingQuantity = 0
                    var isChildUnknown = false
                    run findingChildren@{
                        concession.alternateItems.forEach { childConcession ->
                            val childRemainingQuantity = remainingStockWithLimit[childConcession.id]
                            if (childRemainingQuantity == null) {
                                isChildUnknown = true
                                // One alternate with unknown stock makes the pooled total
                                // meaningless, so the loop stops and the parent is not treated as
                                // sold out.
                                return@findingChildren
                            }

                            parentRemainingQuantity += childRemainingQuantity
                        }
                    }

                    if (!isChildUnknown && parentRemainingQuantity < quantityToAsk) {
                        return true
                    }
                }
                ConcessionItemType.PACKAGE, ConcessionItemType.PACKAGE_SIMPLE -> {
                    concession.packageChildItems.forEach { childConcession ->
                        if (isItemSoldOut(childConcession, remainingStockWithLimit, quantityToAsk)) {
                            return true
                        }
                    }
                }
                ConcessionItemType.MODIFIER -> {
                    concession.modifierGroups.forEach { group ->
                        if (group.minimumQuantity > 0) {
                            var totalRemainingStamps = 0
                            var isModifierUnknown = false

                            run findingModifiers@{
                                group.modifiers.forEach { modifier ->
                                    val modifierRemainingQuantity =
                                        remainingStockWithLimit[modifier.modifierId]
                                    if (modifierRemainingQuantity == null) {
                                        isModifierUnknown = true
                                        return@findingModifiers
                                    }

                                    totalRemainingStamps += modifierRemainingQuantity
                                }
                            }

                            // For example, a group with a minimum of 2 and a request for 3 needs
                            // at least 6 in total across its modifiers.
                            if (!isModifierUnknown && totalRemainingStamps < (quantityToAsk * group.minimumQuantity)) {
                                return true
                            }
                        }
                    }
                }
            }

            return false
        }

        /**
         * Returns the restriction text for the item's id, or null when no restriction is present.
         */
        private fun isItemRestricted(
            concession: PurchasableConcession,
            timeRestrictions: Map<String, String>
        ): String? = timeRestrictions[concession.id]

        private fun calculateAvailabilityStatus(
            concession: PurchasableConcession,
            remainingStockWithLimit: Map<String, Int>,
            timeRestrictions: Map<String, String>
        ): ConcessionAvailabilityStatus {
            // Availability is tested for a single unit only.
            if (isItemSoldOut(concession, remainingStockWithLimit, 1)) return ConcessionSoldOut
            val restriction = isItemRestricted(concession, timeRestrictions)
            if (restriction != null) return ConcessionRestricted(restriction)
            return ConcessionAvailable
        }

        /**
         * The checks run in order of precedence: package, then parent, then modifier, then normal.
         * An item that has both package children and alternates is therefore a package.
         */
        private fun getConcessionType(concession: PurchasableConcession): ConcessionItemType =
            with(concession) {
                val hasPackages = packageChildItems.isNotEmpty()
                val hasModifiers = modifierGroups.isNotEmpty() || smartModifiers.isNotEmpty()

                // PACKAGE
                if (hasPackages) {
                    // Check whether any package item has alternate items
                    val anyPackageItemsHaveAssociatedParents =
                        packageChildItems.any { it.alternateItems.isNotEmpty() }
                    // A package becomes PACKAGE only when at least one of its children has
                    // alternates of its own. Otherwise it is PACKAGE_SIMPLE.
                    return if (anyPackageItemsHaveAssociatedParents)
                        ConcessionItemType.PACKAGE else ConcessionItemType.PACKAGE_SIMPLE
                }

                // PARENT
                if (hasAlternateItems) {
                    return ConcessionItemType.PARENT
                }

                // MODIFIER
                if (hasModifiers) return ConcessionItemType.MODIFIER

                // Otherwise NORMAL
                return ConcessionItemType.NORMAL
            }

        /**
         * Collects the type-specific children (alternates, package children or the modifiers of
         * every group). Recipe items and smart modifiers are added for every type.
         */
        private fun getAllChildrenForSellingLimits(concession: PurchasableConcession): List<IConcessionWithSellingLimits> =
            with(concession) {
                val result = mutableListOf<IConcessionWithSellingLimits>()
                when (type) {
                    ConcessionItemType.NORMAL -> doNothing()
                    ConcessionItemType.PARENT -> result.addAll(alternateItems)
                    ConcessionItemType.PACKAGE, ConcessionItemType.PACKAGE_SIMPLE -> result.addAll(packageChildItems)
                    ConcessionItemType.MODIFIER -> modifierGroups.forEach { result.addAll(it.modifiers) }
                }

                result.addAll(recipeItems)
                result.addAll(smartModifiers)
                return result
            }

        /**
         * Starts with the item's own non-empty texts. For parent and package items it then appends
         * each child's searchable places, which recurse further. Modifier text is not included.
         */
        private fun getSearchablePlaces(concession: PurchasableConcession): List<String> =
            with(concession) {
                val result = mutableListOf<String>()

                // Add the global description
                if (description.isNotEmpty())
                    result.add(description)
                if (extendedDescription.isNotEmpty())
                    result.add(extendedDescription)

                // Then, add descriptions of all children to the list, if they exist
                when(type) {
                    ConcessionItemType.PARENT ->
                        alternateItems.forEach { result.addAll(it.searchablePlaces) }
                    ConcessionItemType.PACKAGE, ConcessionItemType.PACKAGE_SIMPLE ->
                        packageChildItems.forEach { result.addAll(it.searchablePlaces) }
                    else -> doNothing()
                }

                return result
            }

        /**
         * Returns the smallest discounted alternate price, or 0 when there are no alternates.
         */
        private fun getLowestAlternatePrice(concession: PurchasableConcession): Int =
            concession.alternateItems.map { it.priceInCentsIncludingDiscounts }.minOrNull().orZero()

        /**
         * Returns false when there are no alternates. Otherwise every alternate's discounted price
         * must equal the first alternate's retail price.
         */
        private fun isChildrenHaveSamePrice(concession: PurchasableConcession): Boolean =
            with(concession) {
                if (!hasAlternateItems) return false

                val price = alternateItems[0].retailPriceInCents
                alternateItems.forEach {
                    if (price != it.priceInCentsIncludingDiscounts) {
                        return false
                    }
                }
                return true
            }

        /**
         * Applies the same alternate test as isChildrenHaveSamePrice, and additionally requires
         * that shared price to equal this item's own discounted price.
         */
        private fun isChildrenParentSamePrice(concession: PurchasableConcession): Boolean =
            with(concession) {
                if (!hasAlternateItems) return false

                val price = alternateItems[0].retailPriceInCents
                alternateItems.forEach {
                    if (price != it.priceInCentsIncludingDiscounts) return false
                }

                return price == priceInCentsIncludingDiscounts
            }

        private fun shouldShowPrice(concession: PurchasableConcession): Boolean =
            with(concession) {
                // A parent hides its price when any alternate's retail price differs from its own.
                if (type == ConcessionItemType.PARENT) {
                    val price = retailPriceInCents
                    alternateItems.forEach {
                        if (price != it.retailPriceInCents) return false
                    }
                } else if (type == ConcessionItemType.MODIFIER) {
                    modifierGroups.forEach {
                        // A modifier item hides its price when a required, non-empty group offers
                        // no free modifier, because the final price then depends on which modifier
                        // is chosen.
                        if (it.minimumQuantity > 0 && !it.modifiers.isEmpty()) {
                            if (it.modifiers.none{it.priceInCents == 0 }) return false
                        }
                    }
                }
                return true
            }

        private fun hasDiscount(concession: PurchasableConcession): Boolean =
            with(concession) {
                // A null discountInfo counts as DiscountType 0, so the item is discounted only
                // when an alternate is discounted or the discount type is non-zero.
                alternateItems.any { it.hasDiscount } || (discountInfo?.DiscountType ?: 0) != 0
            }

        private fun getPriceInCentsIncludingDiscounts(concession: PurchasableConcession): Int =
            with(concession) {
                // When hasDiscount is true only because of an alternate and discountInfo is null,
                // this returns 0.
                if (hasDiscount) discountInfo?.PriceToUseInCents.orZero() else retailPriceInCents
            }

        private fun getRecognitionMaxQuantity(concession: PurchasableConcession): Int? =
            with(concession) {
                // A DiscountType of 0 means the discount info supplies the recognition values.
                // Otherwise the retail recognition values are used.
                if (discountInfo != null && discountInfo?.DiscountType == 0)
                    (discountInfo?.MaxQuantity.orZero())
                else retailRecognitionMaxQuantity
            }

        private fun getRecognitionPointsCost(concession: PurchasableConcession): Double =
            with(concession) {
                return if (discountInfo != null && discountInfo?.DiscountType == 0)
                    discountInfo?.PointsCost.orZero()
                else retailRecognitionPointsCost
            }

        private fun hasRecognition(concession: PurchasableConcession): Boolean =
            with(concession) {
                // Recognition is decided in order: any alternate with recognition, then a
                // DiscountType of 0 when discount info exists, and otherwise a non-zero
                // recognitionId.
                return if (alternateItems.any { it.hasRecognition }) {
                    true
                } else if (discountInfo != null) {
                    discountInfo?.DiscountType == 0
                } else recognitionId != 0
            }

        // 3: in-seat delivery and pick-up, 1: in-seat delivery only, 2: otherwise
        private fun getDeliveryMode(concession: PurchasableConcession): Int =
            with(concession) {
                when {
                    // The combined case has to be tested first, or items that offer both would
                    // fall into the in-seat-only branch. Pick-up only and neither both give 2.
                    isAvailableForInSeatDelivery && isAvailableForPickUp -> 3
                    isAvailableForInSeatDelivery -> 1
                    else -> 2
                }
            }
    }

    val id: String
    val description: String
    val extendedDescription: String
    val hopk: String?
    val headOfficeItemCode: String?
    val quantity: Int
    /**
     * Recomputed on each access by walking the child tree.
     */
    val searchablePlaces: List<String>
        get() = Companion.getSearchablePlaces(this)
    val searchSuggestionIndex: SearchSuggestionIndex
    val modifierGroups: List<ConcessionModifierGroup>
    val smartModifiers: List<ConcessionModifier>
    val packageChildItems: List<PurchasableConcession>
    /**
     * The only mutable property in the interface.
     */
    var parentItem: PurchasableConcession?
    val alternateItems: List<PurchasableConcession>
    val recipeItems: List<PurchasableConcession>

    val hasAlternateItems: Boolean
        get() = alternateItems.isNotEmpty()
    val lowestAlternatePrice: Int
        get() = Companion.getLowestAlternatePrice(this)
    val isChildrenHaveSamePrice: Boolean
        get() = Companion.isChildrenHaveSamePrice(this)
    val isChildrenParentSamePrice: Boolean
        get() = Companion.isChildrenParentSamePrice(this)

    val redeemableType: Int?
    val recognitionId: Int
    val retailRecognitionMaxQuantity: Int?
    val retailRecognitionPointsCost: Double
    val recognitionMaxQuantity: Int?
        get() = Companion.getRecognitionMaxQuantity(this)
    val recognitionPointsCost: Double
        get() = Companion.getRecognitionPointsCost(this)
    val recognitionSequenceNumber: Int?
    val recognitionExpiryDate: DateTime?
    val hasRecognition: Boolean
        get() = Companion.hasRecognition(this)

    val retailPriceInCents: Int
    val priceInCentsIncludingDiscounts: Int
        get() = Companion.getPriceInCentsIncludingDiscounts(this)
    /**
     * True whenever discount info exists, whatever its type.
     */
    val canApplyDiscount: Boolean
        get() = discountInfo != null
    val hasDiscount: Boolean
        get() = Companion.hasDiscount(this)
    val showPrice: Boolean
        get() = Companion.shouldShowPrice(this)
    val discountInfo: ConcessionDiscountInfo?
    val loyaltyDiscountCode: String?
    val isRestrictToLoyalty: Boolean

    val isAvailableForPickUp: Boolean
    val isAvailableForInSeatDelivery: Boolean
    val availableDeliveryMode: Int
        get() = Companion.getDeliveryMode(this)

    /**
     * Selling limits identify the item by its id and name it by its description.
     */
    override val idForSellingLimits: String
        get() = id
    override val nameForSellingLimits: String
        get() = description
    override val allChildrenForSellingLimits: List<IConcessionWithSellingLimits>
        get() = Companion.getAllChildrenForSellingLimits(this)

    fun clone(): PurchasableConcession
    fun buildSearchSuggestionIndex()

    /**
     * Returns sold out, restricted with the restriction text, or available, in that order of
     * priority.
     */
    fun calculateAvailabilityStatus(
        remainingQuantityWithLimit: Map<String, Int>,
        timeRestrictions: Map<String, String>
    ): ConcessionAvailabilityStatus =
        Companion.calculateAvailabilityStatus(this, remainingQuantityWithLimit, timeRestrictions)

    /**
     * Compares descriptions case-insensitively using the default locale. A null other counts as an
     * empty description, so any item with a non-empty description sorts after it.
     */
    override fun compareTo(other: PurchasableConcession?): Int =
        description.toLowerCase(Locale.getDefault())
            .compareTo((other?.description ?: "").toLowerCase(Locale.getDefault()))

    /**
     * Not stored: it is re-derived from the child lists on each access, so changing those lists
     * can change the type.
     */
    val type: ConcessionItemType
        get() = Companion.getConcessionType(this)
}
