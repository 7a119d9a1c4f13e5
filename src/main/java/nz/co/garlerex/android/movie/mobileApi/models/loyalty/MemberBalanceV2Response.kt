/*
 * Describes one loyalty balance of a member: points totals, display names, name translations and
 * an optional redemption rate.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

/**
 * When built from Kotlin without them, points default to 0.0, isDefault to false and
 * redemptionRate to null.
 */
data class MemberBalanceV2Response(
        val balanceTypeID : String?,
        val name : String?,
        val message : String?,
        val pointsRemaining : Double = 0.0,
        val lifetimePointsBalanceDisplay : Double = 0.0,
        val isDefault : Boolean = false,
        val nameAlt : String?,
        val nameTranslations : List<NameTranslationV2Response>?,
        val redemptionRate : Float? = null
)
