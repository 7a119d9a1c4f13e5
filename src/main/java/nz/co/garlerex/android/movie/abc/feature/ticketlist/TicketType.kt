/*
 * Models one purchasable ticket type and derives the values the ticket flow reads from it: the
 * price, loyalty points and balance type actually applied, a category, an identity key and a
 * ticket count. A selected discount overrides the ticket's own price, points and balance-type
 * fields. Identity is the ticket type code, loyalty recognition id and discount code taken
 * together, both in the string key and in the isTicketTypeSame overloads. Parcelling goes through
 * JSON: the object is written as one string and the creator parses it back.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import android.os.Parcel
import android.os.Parcelable
import nz.co.garlerex.android.movie.abc.utils.orZero
import unnamed.JsonUtils
import unnamed.JsonSerializerUtils
import unnamed.TicketCategory

/**
 * isRedemptionTicket and displayOrder are vars, so they can change after construction, and
 * ticketCategory reads isRedemptionTicket afresh on every access.
 */
data class TicketType(
    val cinemaId: String? = null,
    val sessionId: String? = null,
    val ticketTypeCode: String,
    val areaCategoryCode: String? = null,
    val headOfficeGroupingCode: String? = null,
    val description: String? = null,
    val descriptionAlt: String? = null,
    val longDescription: String? = null,
    val longDescriptionAlt: String? = null,
    val isChildOnlyTicket: Boolean = false,
    val isPackageTicket: Boolean = false,
    var isRedemptionTicket: Boolean = false,
    val isComplimentaryTicket: Boolean = false,
    val packageContent: PackageContent? = null,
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
    val isDefaultLoyaltyBalanceType: Boolean = false,
    val loyaltyQuantityAvailable: Long? = null,
    val loyaltyPointsCost: Double? = null,
    val quantityAvailablePerOrder: Int? = null,
    val maxNumberOfTicketsPerOrder: Int? = -1,
    val seatNumber: String? = null,
    val seatRowId: String? = null,
    val discountsAvailable: List<ItemDiscount>? = null,
    val discount: ItemDiscount? = null,
    val optionalBarcode: String? = null,
    val optionalBarcodePin: String? = null,
    val bookingFeeOverridePriceCents: Int? = null,
    val bookingFeeCents: Int? = null,
    var displayOrder: Int = -1,
    val showToNonMembers: Boolean = false,
    val isSubscriptionTicket: Boolean = false,
    val subscriptionIds: List<Int> = listOf(),
    val loyaltyPriceCalculation: TicketLoyaltyPriceCalculation? = null,
    val amountSavedInCents: Int? = null
) : Parcelable {

    // The elvis falls back to the ticket's own balance type both when there is no discount and
    // when the discount's balance type is null.
    val appliedBalanceTypeId: String?
        get() = discount?.loyaltyBalanceTypeId ?: loyaltyBalanceTypeId

    // With no discount, or a discount whose points cost is null, the ticket's own cost is used,
    // passed through orZero.
    val appliedLoyaltyPoints: Double
        get() = discount?.loyaltyPointsCost ?: loyaltyPointsCost.orZero()

    // A discount with priceToUseInCents of 1250 gives 1250L; with no discount, or a null
    // discounted price, priceInCents is returned unchanged.
    val appliedPriceInCents: Long
        get() = discount?.priceToUseInCents?.toLong() ?: priceInCents

    val ticketCategory: TicketCategory
        get() = when {
            // This is checked first, so a ticket that is both third-party and redemption is a
            // third-party ticket; a null flag counts as false.
            isThirdPartyMemberTicket == true -> TicketCategory.THIRD_PARTY_MEMBER_TICKETS
            isRedemptionTicket -> TicketCategory.VOUCHER
            else -> TicketCategory.STANDARD
        }

    // Code "ADT", recognition id "R1" and discount code "D5" give "ADTR1D5"; with no recognition
    // id and no discount it is just "ADT".
    val uniqueTicketTypeId: String
        get() = "$ticketTypeCode${loyaltyRecognitionId.orEmpty()}${discount?.code.orEmpty()}"

    val isAppliedDefaultBalanceType: Boolean
        get() = discount?.isDefaultBalanceType ?: isDefaultLoyaltyBalanceType

    // A package counts the quantities of its child tickets; any other ticket counts as one
    fun totalNumberOfTickets(): Int =
        if (isPackageTicket) {
            // A missing or non-numeric quantity counts as zero, and a package with no content or
            // no tickets gives zero.
            packageContent?.tickets?.sumBy { ticket -> ticket.quantity?.toIntOrNull() ?: 0 } ?: 0
        } else {
            1
        }

    // Each part must be equal, and a null matches only a null, so passing just a code matches only
    // a ticket with no recognition id and no discount.
    fun isTicketTypeSame(
        ticketTypeCode: String,
        recognitionId: String? = null,
        discountCode: String? = null
    ): Boolean =
        this.ticketTypeCode == ticketTypeCode &&
                this.loyaltyRecognitionId == recognitionId &&
                this.discount?.code == discountCode

    fun isVoucher(): Boolean = ticketCategory == TicketCategory.VOUCHER

    fun isTicketTypeSame(other: TicketType): Boolean = with(other) {
        // Inside with(other) the bare names resolve to other's properties, and the labelled
        // receiver keeps the call on this instance.
        this@TicketType.isTicketTypeSame(ticketTypeCode, loyaltyRecognitionId, discount?.code)
    }

    // Compares against a NewTicketType by the same three keys as the TicketType overload.
    fun isTicketTypeSame(other: NewTicketType): Boolean = with(other) {
        this@TicketType.isTicketTypeSame(ticketTypeCode, loyaltyRecognitionId, discount?.code)
    }

    // The whole ticket type is parcelled as a single serialized string
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(JsonSerializerUtils.toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketType> = object : Parcelable.Creator<TicketType> {
            // Reads back the single JSON string that writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel): TicketType =
                JsonUtils.fromJson(parcel.readString(), TicketType::class.java)

            override fun newArray(size: Int): Array<TicketType?> = arrayOfNulls(size)
        }
    }
}
