package unnamed

/**
 * One loyalty balance of a member. redemptionRate is the currency value of one point; a balance
 * without a positive rate cannot pay.
 */
data class MemberBalance(
    val balanceTypeID: String?,
    val name: String?,
    val message: String?,
    val pointsRemaining: Double,
    val lifetimePointsBalanceDisplay: Double,
    val isDefault: Boolean,
    val nameAlt: String?,
    val nameTranslations: List<NameTranslation>?,
    val redemptionRate: Float?
)
