/*
 * Holds one ticket type as a flat data record, with each field defaulted so that missing values
 * fall back to null, false, zero or minus one. Other model types are nested for package content,
 * discounts, booking fees and loyalty pricing.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, so Gson can fill fields it finds and keep defaults for absent ones. The four var
 * properties can be reassigned after creation, and since they take part in equals and hashCode,
 * changing them changes equality and hashing.
 */
data class TicketTypeMobileApiEntity(
    val cinemaId: String? = null,
    val ticketTypeCode: String? = null,
    val areaCategoryCode: String? = null,
    val headOfficeGroupingCode: String? = null,
    val description: String? = null,
    val descriptionAlt: String? = null,
    val longDescription: String? = null,
    val longDescriptionAlt: String? = null,
    val isChildOnlyTicket: Boolean = false,
    val isPackageTicket: Boolean = false,
    val isRedemptionTicket: Boolean = false,
    val isComplimentaryTicket: Boolean = false,
    val packageContent: PackageContentMobileApiEntity? = null,
    val priceGroupCode: String? = null,
    val priceInCents: Long = 0,
    val salesChannels: List<String>? = null,
    val thirdPartyMembershipName: String? = null,
    val isThirdPartyMemberTicket: Boolean? = null,
    val displaySequence: Int? = null,
    val surchargeAmount: Long? = null,
    val isAvailableForLoyaltyMembersOnly: Boolean = false,
    val isAvailableAsLoyaltyRecognitionOnly: Boolean = false,
    val loyaltyRecognitionId: String? = null,
    val loyaltyBalanceTypeId: String? = null,
    val loyaltyQuantityAvailable: Long? = null,
    val loyaltyPointsCost: Double? = null,
    val quantityAvailablePerOrder: Int? = null,
    val maxNumberOfTicketsPerOrder: Int? = -1,
    val seatNumber: String? = null,
    val seatRowId: String? = null,
    val discountsAvailable: List<ItemDiscountMobileApiEntity>? = null,
    val optionalBarcode: String? = null,
    val optionalBarcodePin: String? = null,
    var bookingFeeOverridePriceCents: Int? = null,
    val isShowToNonLoyaltyMembers: Boolean = false,
    var bookingFee: TicketTypeBookingFee? = null,
    @SerializedName("isSubscriptionTicket")
    val isSubscriptionTicket: Boolean = false,
    @SerializedName("subscriptionIds")
    var subscriptionIds: List<Int>? = null,
    var loyaltyPriceCalculation: LoyaltyPriceCalculationApiEntity? = null
)
