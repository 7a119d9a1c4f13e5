package nz.co.garlerex.android.movie.mobileApi.models

import nz.co.garlerex.android.movie.mobileApi.models.concessions.ConcessionSellingLimitsEntity
import nz.co.garlerex.android.movie.mobileApi.models.concessions.ConcessionTimeRestrictionEntity
import org.joda.time.DateTime

/**
 * A concession item of a tab, with its alternates (a parent item), package contents, recipe,
 * modifiers and loyalty recognition; prices in cents.
 */
data class ConcessionItemEntity(
    val id: String?,
    val hopk: String?,
    val headOfficeItemCode: String?,
    val description: String?,
    val descriptionAlt: String?,
    val extendedDescription: String?,
    val priceInCents: Int?,
    val quantity: Int?,
    val isRestrictToLoyalty: Boolean?,
    val loyaltyDiscountCode: String?,
    val isAvailableForInSeatDelivery: Boolean?,
    val isAvailableForPickup: Boolean?,
    val recognitionId: Int?,
    val recognitionSequenceNumber: Int?,
    val recognitionExpiryDate: DateTime?,
    val recognitionMaxQuantity: Int?,
    val recognitionPointsCost: Double?,
    val redeemableType: Int?,
    val discountsAvailable: List<ConcessionDiscountEntity>?,
    val modifierGroups: List<ConcessionModifierGroupEntity>?,
    val smartModifiers: List<ConcessionSmartModifierEntity>?,
    val alternateItems: List<ConcessionItemEntity>?,
    val packageChildItems: List<ConcessionPackageChildItemEntity>?,
    val recipeItems: List<ConcessionItemEntity>?,
    val sellingLimits: ConcessionSellingLimitsEntity?,
    val sellingTimeRestrictions: List<ConcessionTimeRestrictionEntity>?
)
