/*
 * Named subscription states, each tied to the integer code the API sends.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

enum class LoyaltyMemberSubscriptionStatus(val status: Int) {
    Active(0),
    Frozen(1),
    OnHold(2),
    NotStarted(3);

    companion object {
        fun fromApi(integer: Int?): LoyaltyMemberSubscriptionStatus? {
            // A null or unmatched code, e.g. 7, yields null.
            return integer?.let { status -> values().firstOrNull { it.status == status } }
        }
    }
}
