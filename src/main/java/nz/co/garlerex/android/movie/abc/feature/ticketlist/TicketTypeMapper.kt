/*
 * Converts ticket type records from the mobile API entities and from the TicketTypeEntity family
 * into the domain TicketType, and API records into a flatter TicketTypeModel. Each top-level
 * mapper hands nested package content, child items, discounts and price calculations to the
 * sibling extension functions below. A record missing its key identifier becomes null, and lists
 * are mapped with mapNotNull, so dropped children simply vanish from the parent's list. All
 * functions are stateless, so they can be called in any order. The two sources work out the
 * default loyalty balance flag differently: the API path compares ids, and the entity path takes a
 * caller-supplied boolean.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orZero
import nz.co.garlerex.android.movie.mobileApi.models.ChildConcessionItemMobileApiEntity
import nz.co.garlerex.android.movie.mobileApi.models.ChildTicketMobileApiEntity
import nz.co.garlerex.android.movie.mobileApi.models.ItemDiscountMobileApiEntity
import nz.co.garlerex.android.movie.mobileApi.models.LoyaltyPriceCalculationApiEntity
import nz.co.garlerex.android.movie.mobileApi.models.PackageContentMobileApiEntity
import nz.co.garlerex.android.movie.mobileApi.models.PriceCalculationApiEntity
import nz.co.garlerex.android.movie.mobileApi.models.TicketTypeMobileApiEntity

import unnamed.ChildConcessionItemEntity
import unnamed.ChildTicketEntity
import unnamed.ItemDiscountEntity
import unnamed.PackageContentEntity
import unnamed.TicketTypeEntity
import unnamed.TicketTypeModel

/**
 * Returns null only when ticketTypeCode is missing; every other field may be null.
 * isDefaultLoyaltyBalanceType is true only when the ticket names a balance type equal to the member's,
 * so a null member id never matches. A null maxNumberOfTicketsPerOrder becomes -1.
 */
fun TicketTypeMobileApiEntity.mapToDomain(sessionId: String, memberLoyaltyBalanceTypeId: String?): TicketType? {
    // The `?: return null` inside the argument list leaves the function before the constructor
    // runs, so no half-built TicketType escapes. The member balance id is passed down so each
    // discount computes its own default flag. ItemDiscountMobileApiEntity.mapToDomain never
    // returns null, so mapNotNull keeps every discount here. For subscriptionIds, a null list
    // becomes empty and null ids are removed, e.g. [null, "S1"] gives ["S1"].
    return TicketType(
        cinemaId = cinemaId,
        sessionId = sessionId,
        ticketTypeCode = ticketTypeCode ?: return null,
        areaCategoryCode = areaCategoryCode,
        headOfficeGroupingCode = headOfficeGroupingCode,
        description = description,
        descriptionAlt = descriptionAlt,
        longDescription = longDescription,
        longDescriptionAlt = longDescriptionAlt,
        isChildOnlyTicket = isChildOnlyTicket,
        isPackageTicket = isPackageTicket,
        isRedemptionTicket = isRedemptionTicket,
        isComplimentaryTicket = isComplimentaryTicket,
        packageContent = packageContent?.mapToDomain(),
        priceGroupCode = priceGroupCode,
        priceInCents = priceInCents,
        salesChannels = salesChannels,
        thirdPartyMembershipName = thirdPartyMembershipName,
        isThirdPartyMemberTicket = isThirdPartyMemberTicket,
        displaySequence = displaySequence,
        surchargeAmount = surchargeAmount,
        isAvailableForLoyaltyMembersOnly = isAvailableForLoyaltyMembersOnly,
        isAvailableAsLoyaltyRecognitionOnly = isAvailableAsLoyaltyRecognitionOnly,
        loyaltyRecognitionId = loyaltyRecognitionId,
        loyaltyBalanceTypeId = loyaltyBalanceTypeId,
        isDefaultLoyaltyBalanceType = loyaltyBalanceTypeId != null && loyaltyBalanceTypeId == memberLoyaltyBalanceTypeId,
        loyaltyQuantityAvailable = loyaltyQuantityAvailable,
        loyaltyPointsCost = loyaltyPointsCost,
        quantityAvailablePerOrder = quantityAvailablePerOrder,
        maxNumberOfTicketsPerOrder = maxNumberOfTicketsPerOrder ?: -1,
        seatNumber = seatNumber,
        seatRowId = seatRowId,
        discountsAvailable = discountsAvailable?.mapNotNull { it.mapToDomain(memberLoyaltyBalanceTypeId) },
        optionalBarcode = optionalBarcode,
        optionalBarcodePin = optionalBarcodePin,
        bookingFeeOverridePriceCents = bookingFeeOverridePriceCents,
        bookingFeeCents = bookingFee?.FinalPriceInCents,
        showToNonMembers = isShowToNonLoyaltyMembers,
        isSubscriptionTicket = isSubscriptionTicket,
        subscriptionIds = subscriptionIds.orEmpty().mapNotNull { it },
        loyaltyPriceCalculation = loyaltyPriceCalculation?.mapToDomain()
    )
}

// Returns null when a required field is missing.
fun TicketTypeMobileApiEntity.mapToModel(sessionId: String): TicketTypeModel? {
    // Relies on each `!!` throwing NullPointerException, which the catch turns into null. For
    // example, a record with cinemaId = null yields null instead of a model. Any other
    // NullPointerException raised while building the model is caught the same way.
    return try {
        // Unlike mapToDomain, a missing ticketTypeCode does not reject the record here; it becomes
        // an empty string. Only areaCategoryCode, description, quantityAvailablePerOrder and
        // cinemaId are required. Optional numbers get fixed fallbacks: surcharge, loyalty
        // quantity, override fee and booking fee become zero, and displaySequence becomes -1.
        TicketTypeModel(
            ticketTypeCode = ticketTypeCode.orEmpty(),
            areaCategoryCode = areaCategoryCode!!,
            description = description!!,
            isPackageTicket = isPackageTicket,
            isRedemptionTicket = isRedemptionTicket,
            isComplimentaryTicket = isComplimentaryTicket,
            priceInCents = priceInCents,
            thirdPartyMembershipName = thirdPartyMembershipName,
            isThirdPartyMemberTicket = isThirdPartyMemberTicket.orFalse(),
            surchargeAmount = surchargeAmount ?: 0L,
            isAvailableForLoyaltyMembersOnly = isAvailableForLoyaltyMembersOnly,
            isAvailableAsLoyaltyRecognitionOnly = isAvailableAsLoyaltyRecognitionOnly,
            loyaltyRecognitionId = loyaltyRecognitionId,
            loyaltyBalanceTypeId = loyaltyBalanceTypeId,
            loyaltyQuantityAvailable = loyaltyQuantityAvailable ?: 0L,
            loyaltyPointsCost = loyaltyPointsCost ?: 0.0,
            quantityAvailablePerOrder = quantityAvailablePerOrder!!,
            optionalBarcode = optionalBarcode,
            optionalBarcodePin = optionalBarcodePin,
            bookingFeeOverridePriceCents = bookingFeeOverridePriceCents ?: 0,
            sessionId = sessionId,
            cinemaId = cinemaId!!,
            displaySequence = displaySequence ?: -1,
            showToNonLoyaltyMembers = isShowToNonLoyaltyMembers,
            bookingFeePriceInCents = bookingFee?.FinalPriceInCents ?: 0,
            isSubscriptionTicket = isSubscriptionTicket,
            subscriptionIds = subscriptionIds.orEmpty().mapNotNull { it }
        )
    } catch (e: NullPointerException) {
        null
    }
}

/**
 * Same shape as the API mapping, but the caller decides isDefaultLoyaltyBalanceType.
 * maxNumberOfTicketsPerOrder and bookingFeeOverridePriceCents are not defaulted here, so this path
 * can differ from the API path for the same ticket. Returns null when ticketTypeCode is missing.
 */
fun TicketTypeEntity.mapToDomain(loyaltyBalanceTypeApplies: Boolean): TicketType? {
    // salesChannels is copied into a new list with toList(). Discounts go through the no-argument
    // ItemDiscountEntity mapping, which drops entries with a null or empty code. Those discounts
    // carry no balance type or price calculation, so their default-balance flag is not derived
    // from the member as it is on the API path.
    return TicketType(
        cinemaId = cinemaId,
        sessionId = sessionId,
        ticketTypeCode = ticketTypeCode ?: return null,
        areaCategoryCode = areaCategoryCode,
        headOfficeGroupingCode = headOfficeGroupingCode,
        description = description,
        descriptionAlt = descriptionAlt,
        longDescription = longDescription,
        longDescriptionAlt = longDescriptionAlt,
        isChildOnlyTicket = isChildOnlyTicket,
        isPackageTicket = isPackageTicket,
        isRedemptionTicket = isRedemptionTicket,
        isComplimentaryTicket = isComplimentaryTicket,
        packageContent = packageContent?.mapToDomain(),
        priceGroupCode = priceGroupCode,
        priceInCents = priceInCents,
        salesChannels = salesChannels?.toList(),
        thirdPartyMembershipName = thirdPartyMembershipName,
        isThirdPartyMemberTicket = isThirdPartyMemberTicket,
        displaySequence = displaySequence,
        surchargeAmount = surchargeAmount,
        isAvailableForLoyaltyMembersOnly = isAvailableForLoyaltyMembersOnly,
        isAvailableAsLoyaltyRecognitionOnly = isAvailableAsLoyaltyRecognitionOnly,
        loyaltyRecognitionId = loyaltyRecognitionId,
        loyaltyBalanceTypeId = loyaltyBalanceTypeId,
        isDefaultLoyaltyBalanceType = loyaltyBalanceTypeApplies,
        loyaltyQuantityAvailable = loyaltyQuantityAvailable,
        loyaltyPointsCost = loyaltyPointsCost,
        quantityAvailablePerOrder = quantityAvailablePerOrder,
        maxNumberOfTicketsPerOrder = maxNumberOfTicketsPerOrder,
        seatNumber = seatNumber,
        seatRowId = seatRowId,
        discountsAvailable = discountsAvailable?.mapNotNull(ItemDiscountEntity::mapToDomain),
        optionalBarcode = optionalBarcode,
        optionalBarcodePin = optionalBarcodePin,
        bookingFeeCents = bookingFee?.FinalPriceInCents,
        showToNonMembers = isShowToNonLoyaltyMembers,
        isSubscriptionTicket = isSubscriptionTicket,
        subscriptionIds = subscriptionIds.orEmpty().mapNotNull { it },
        loyaltyPriceCalculation = loyaltyPriceCalculation?.mapToDomain()
    )
}

/**
 * A null concessions or tickets list stays null rather than becoming empty. Children without an id
 * or ticketTypeCode are dropped, e.g. three concessions where one lacks an id give a list of two.
 */
fun PackageContentEntity.mapToDomain(): PackageContent {
    return PackageContent(
        concessions = concessions?.mapNotNull(ChildConcessionItemEntity::mapToDomain),
        tickets = tickets?.mapNotNull(ChildTicketEntity::mapToDomain)
    )
}

/**
 * Mirrors the entity version above for API records, with the same rules: null lists stay null and
 * children missing their identifier are filtered out.
 */
fun PackageContentMobileApiEntity.mapToDomain(): PackageContent {
    return PackageContent(
        concessions = concessions?.mapNotNull(ChildConcessionItemMobileApiEntity::mapToDomain),
        tickets = tickets?.mapNotNull(ChildTicketMobileApiEntity::mapToDomain)
    )
}

/**
 * id is the only required field; every other field, including quantity, is passed through
 * unchanged and may be null.
 */
fun ChildConcessionItemMobileApiEntity.mapToDomain(): ChildConcessionItem? {
    return ChildConcessionItem(
        id = id ?: return null,
        headOfficeItemCode = headOfficeItemCode,
        description = description,
        descriptionAlt = descriptionAlt,
        extendedDescription = extendedDescription,
        extendedDescriptionAlt = extendedDescriptionAlt,
        quantity = quantity
    )
}

/**
 * Same rule as the API concession mapper: a missing id drops the item, and the remaining fields
 * are copied as they are.
 */
fun ChildConcessionItemEntity.mapToDomain(): ChildConcessionItem? {
    return ChildConcessionItem(
        id = id ?: return null,
        headOfficeItemCode = headOfficeItemCode,
        description = description,
        descriptionAlt = descriptionAlt,
        extendedDescription = extendedDescription,
        extendedDescriptionAlt = extendedDescriptionAlt,
        quantity = quantity
    )
}

/**
 * ticketTypeCode is the only required field; description, descriptionAlt and quantity are passed
 * through unchanged.
 */
fun ChildTicketMobileApiEntity.mapToDomain(): ChildTicket? {
    return ChildTicket(
        description = description,
        descriptionAlt = descriptionAlt,
        ticketTypeCode = ticketTypeCode ?: return null,
        quantity = quantity
    )
}

/**
 * Same rule as the API child ticket mapper: a child ticket without a ticketTypeCode is dropped
 * from its package.
 */
fun ChildTicketEntity.mapToDomain(): ChildTicket? {
    return ChildTicket(
        description = description,
        descriptionAlt = descriptionAlt,
        ticketTypeCode = ticketTypeCode ?: return null,
        quantity = quantity
    )
}

/**
 * Unlike the ticket check, isDefaultBalanceType is also true when the discount names no
 * balance type, e.g. null balance type with member "A" gives true, but "B" with member "A" gives
 * false. A missing code becomes an empty string rather than dropping the discount. The decimal
 * points cost wins over the plain one when both exist.
 */
fun ItemDiscountMobileApiEntity.mapToDomain(memberLoyaltyBalanceTypeId: String?): ItemDiscount {
    // Points cost example: a decimal cost of 2.5 with a plain cost of 3 gives 2.5, and a null
    // decimal cost with a plain cost of 3 gives 3.0. Because this mapper always returns a
    // discount, the caller's mapNotNull never filters these out.
    return ItemDiscount(
        description = description,
        code = code ?: "",
        priceToUseInCents = priceToUseInCents,
        isDefaultBalanceType = loyaltyBalanceTypeId == null || loyaltyBalanceTypeId == memberLoyaltyBalanceTypeId,
        loyaltyBalanceTypeId = loyaltyBalanceTypeId,
        loyaltyPointsCost = loyaltyPointsCostDec ?: loyaltyPointsCost.toDouble(),
        isLoyaltyOnly = isLoyaltyOnly,
        loyaltyHasUnlimitedRedemptions = loyaltyHasUnlimitedRedemptions,
        maxAvailable = maxAvailable,
        priceCalculation = priceCalculation?.mapToDomain()
    )
}

/**
 * A null type is treated as 0 before lookup, so TicketSavingsType.fromInt always receives a
 * number. The amount fields are copied unchanged.
 */
private fun PriceCalculationApiEntity.mapToDomain(): TicketDiscountPriceCalculation {
    return TicketDiscountPriceCalculation(
        discountType = TicketSavingsType.fromInt(type.orZero()),
        specialPriceInCents = specialPriceInCents,
        priceOffInCents = priceOffInCents,
        percentageOff = percentageOff,
        amountSavedInCents = amountSavedInCents
    )
}

/**
 * Uses the same type handling as the discount price calculation (null becomes 0 before fromInt),
 * but stores the result in a field named type instead of discountType.
 */
private fun LoyaltyPriceCalculationApiEntity.mapToDomain(): TicketLoyaltyPriceCalculation {
    return TicketLoyaltyPriceCalculation(
        type = TicketSavingsType.fromInt(type.orZero()),
        specialPriceInCents = specialPriceInCents,
        priceOffInCents = priceOffInCents,
        percentageOff = percentageOff,
        amountSavedInCents = amountSavedInCents
    )
}

/**
 * This entity holds fewer fields than the API discount, so it fills only description, code, price,
 * loyalty-only flag, points cost and maxAvailable. The other ItemDiscount fields are left to that
 * class's defaults.
 */
fun ItemDiscountEntity.mapToDomain(): ItemDiscount? {
    // Rejects both null and empty codes. The API discount mapper instead keeps a missing code as
    // an empty string, so the two sources treat a blank code differently.
    if (code.isNullOrEmpty()) return null
    return ItemDiscount(
        description = description,
        code = code ?: "",
        priceToUseInCents = priceToUseInCents,
        isLoyaltyOnly = isLoyaltyOnly,
        loyaltyPointsCost = loyaltyPointsCost,
        maxAvailable = maxAvailable
    )
}
