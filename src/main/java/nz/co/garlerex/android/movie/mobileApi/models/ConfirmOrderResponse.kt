/*
 * Holds an order confirmation result made of an optional loyalty member, an optional attachment
 * array and an optional booking. Equality and hashing are rewritten so that the array counts by
 * its elements.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMemberV2Entity

data class ConfirmOrderResponse(
    val loyaltyMember: LoyaltyMemberV2Entity?,
    val passCollection: Array<AttachmentEntity>?,
    val booking: BookingEntity? = null
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ConfirmOrderResponse

        if (loyaltyMember != other.loyaltyMember) return false
        // contentEquals on nullable arrays treats two nulls as equal, and a null array as unequal
        // to a non-null one.
        if (!passCollection.contentEquals(other.passCollection)) return false
        return booking == other.booking
    }

    override fun hashCode(): Int {
        var result = loyaltyMember?.hashCode() ?: 0
        // Must match equals: contentHashCode gives arrays with equal content the same hash, and a
        // null array adds 0.
        result = 31 * result + (passCollection?.contentHashCode() ?: 0)
        result = 31 * result + (booking?.hashCode() ?: 0)
        return result
    }
}
