/*
 * Converts the mobile API's tab entities into ConcessionTab and ConcessionItem models. mapList
 * maps each tab, and mapItem recursively maps an item with its alternates, package children and
 * recipe items, then points each alternate's parentItem at it. Missing numbers and flags become
 * zero or false, missing texts become empty, and only the first discount offered is kept. Selling
 * limits and time restrictions are mapped for each item and modifier.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.mappers.ConcessionTimeRestrictionsMapper
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionDailySellingLimit
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionSellingLimits
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionDiscountEntity
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionItemEntity
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionModifierEntity
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionModifierGroupEntity
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionPackageChildItemEntity
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionSmartModifierEntity
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionTabEntity
import nz.co.garlerex.android.movie.mobileApi.models.concessions.ConcessionSellingLimitsEntity

/**
 * Turns the menu of the mobile API into concession items: alternates point back to their parent,
 * package items carry their alternates, groups and modifiers are sorted by description. Items and
 * modifiers without an id are left out.
 */
class ConcessionTabMapper @Inject constructor(private val timeRestrictionsMapper: ConcessionTimeRestrictionsMapper) {

    fun mapList(tabs: List<ConcessionTabEntity>): List<ConcessionTab> =
        tabs.map { tab -> ConcessionTab(tab.id, tab.name, tab.concessionItems.orEmpty().mapNotNull { mapItem(it) }) }

    private fun mapItem(entity: ConcessionItemEntity): ConcessionItem? {
        // Returning null here is how id-less items, alternates and recipe items are skipped.
        val id = entity.id ?: return null
        // Groups and modifiers missing an id or description are dropped before sorted(), which
        // uses the entities' natural ordering, so the orEmpty() calls in mapGroup and mapModifier
        // never have to substitute.
        val item = ConcessionItem(
            id = id,
            hopk = entity.hopk,
            headOfficeItemCode = entity.headOfficeItemCode,
            description = entity.description.orEmpty(),
            extendedDescription = entity.extendedDescription.orEmpty(),
            discountInfo = entity.discountsAvailable?.firstOrNull()?.let { mapDiscount(it) },
            retailPriceInCents = entity.priceInCents ?: 0,
            quantity = entity.quantity ?: 0,
            isRestrictToLoyalty = entity.isRestrictToLoyalty ?: false,
            loyaltyDiscountCode = entity.loyaltyDiscountCode,
            isAvailableForInSeatDelivery = entity.isAvailableForInSeatDelivery ?: false,
            isAvailableForPickUp = entity.isAvailableForPickup ?: false,
            recognitionExpiryDate = entity.recognitionExpiryDate,
            recognitionId = entity.recognitionId ?: 0,
            recognitionSequenceNumber = entity.recognitionSequenceNumber,
            retailRecognitionMaxQuantity = entity.recognitionMaxQuantity,
            retailRecognitionPointsCost = entity.recognitionPointsCost ?: 0.0,
            redeemableType = entity.redeemableType,
            modifierGroups = entity.modifierGroups.orEmpty().filter { it.id != null && it.description != null }.sorted().map { mapGroup(it) },
            smartModifiers = entity.smartModifiers.orEmpty().mapNotNull { mapSmartModifier(it) },
            sellingLimits = mapSellingLimits(entity.sellingLimits),
            sellingTimeRestrictions = timeRestrictionsMapper.map(entity.sellingTimeRestrictions.orEmpty())
        )
        val alternates = entity.alternateItems.orEmpty().mapNotNull { mapItem(it) }
        // The item must exist before its alternates can point to it; alternates of alternates get
        // their own parent the same way through the recursion.
        alternates.forEach { it.parentItem = item }
        item.setAlternateItems(alternates)
        // Package children go through mapPackageChild, which keeps only their texts, quantity and
        // alternates.
        item.setPackageChildItems(entity.packageChildItems.orEmpty().mapNotNull { mapPackageChild(it) })
        // Recipe items are full items, so they recurse through mapItem along with their own
        // alternates.
        item.setRecipeItems(entity.recipeItems.orEmpty().mapNotNull { mapItem(it) })
        return item
    }

    private fun mapPackageChild(entity: ConcessionPackageChildItemEntity): ConcessionItem? {
        val id = entity.id ?: return null
        // A package child gets no price, discount, loyalty data, delivery flags, modifiers or
        // limits; only its id, item code, texts and quantity come from the entity.
        val child = ConcessionItem(
            id, null, entity.headOfficeItemCode, entity.description.orEmpty(), entity.extendedDescription.orEmpty(),
            null, 0, entity.quantity ?: 0, false, null, false, false, null, 0, null, null, 0.0, null,
            emptyList(), emptyList(), null, emptyList()
        )
        val alternates = entity.alternateItems.orEmpty().mapNotNull { mapItem(it) }
        alternates.forEach { it.parentItem = child }
        child.setAlternateItems(alternates)
        return child
    }

    private fun mapGroup(entity: ConcessionModifierGroupEntity) = ConcessionModifierGroup(
        entity.id.orEmpty(),
        entity.description.orEmpty(),
        entity.freeQuantity ?: 0,
        entity.maximumQuantity ?: 0,
        entity.minimumQuantity ?: 0,
        entity.modifiers.orEmpty().filter { it.id != null && it.description != null }.sorted().map { mapModifier(it) }
    )

    private fun mapModifier(entity: ConcessionModifierEntity): ConcessionModifier {
        // Only the first discount counts. Example: priceInCents 450 with a discount whose
        // priceToUseInCents is 300 gives priceInCents 300 and retailPriceInCents 450; with no
        // discount both are 450, and with neither price both are 0.
        val discount = entity.discountsAvailable?.firstOrNull()?.let { mapDiscount(it) }
        return ConcessionModifier(
            modifierId = entity.id.orEmpty(),
            modifierDescription = entity.description.orEmpty(),
            priceInCents = discount?.PriceToUseInCents ?: entity.priceInCents ?: 0,
            retailPriceInCents = entity.priceInCents ?: 0,
            quantity = entity.quantity ?: 0,
            discountAvailable = discount,
            sellingLimits = mapSellingLimits(entity.sellingLimits),
            sellingTimeRestrictions = timeRestrictionsMapper.map(entity.sellingTimeRestrictions.orEmpty())
        )
    }

    private fun mapSmartModifier(entity: ConcessionSmartModifierEntity): ConcessionModifier? {
        // A smart modifier keeps only its id, description, prices and discount; the other
        // ConcessionModifier fields take their default values.
        val id = entity.id ?: return null
        val discount = entity.discountsAvailable?.firstOrNull()?.let { mapDiscount(it) }
        return ConcessionModifier(
            modifierId = id,
            modifierDescription = entity.description.orEmpty(),
            priceInCents = discount?.PriceToUseInCents ?: entity.priceInCents ?: 0,
            retailPriceInCents = entity.priceInCents ?: 0,
            discountAvailable = discount
        )
    }

    /** A discount that costs points, or is for members only, is a loyalty recognition (type 0). */
    private fun mapDiscount(entity: ConcessionDiscountEntity) = ConcessionDiscountInfo(
        Code = entity.code,
        DiscountType = if (entity.isLoyaltyOnly == true || (entity.loyaltyPointsCost ?: 0.0) > 0.0) 0 else 1,
        DiscountValue = 0.0,
        PriceToUseInCents = entity.priceToUseInCents ?: 0,
        MaxQuantity = entity.maxAvailable ?: 0,
        PointsCost = entity.loyaltyPointsCost ?: 0.0
    )

    /**
     * A null entity gives null limits. A daily limit is kept only when it has a quantity, and its
     * date is null if it cannot be parsed. The indefinite limit is its quantity, or null.
     */
    private fun mapSellingLimits(entity: ConcessionSellingLimitsEntity?): ConcessionSellingLimits? = entity?.let {
        ConcessionSellingLimits(
            it.dailyLimits.orEmpty().mapNotNull { day ->
                day.quantityAvailable?.let { quantity -> ConcessionDailySellingLimit(parseDate(day.date), quantity) }
            },
            it.indefiniteLimit?.quantityAvailable
        )
    }

    /** The date part of "yyyy-MM-dd..."; null when there is none. */
    private fun parseDate(date: String?): BusinessDateComponent? {
        // take(10) drops any time part after a yyyy-MM-dd start. Parts that are not numbers are
        // discarded, so a string giving two numeric parts yields null below.
        val parts = date?.take(10)?.split("-")?.mapNotNull { it.toIntOrNull() } ?: return null
        return if (parts.size == 3) BusinessDateComponent(parts[0], parts[1], parts[2]) else null
    }
}
