package nz.co.garlerex.android.movie.abc.utils

object MemberBalanceUtils {

    fun getDefaultMemberBalance(memberBalances: List<MemberBalance>?): MemberBalance? =
        memberBalances?.firstOrNull { it.isDefault }

    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number, so this picks the
     * first balance with a positive payment; a null payment never matches.
     */
    fun getPaymentMemberBalance(memberBalances: List<MemberBalance>?): MemberBalance? =
        memberBalances?.firstOrNull { (it.paymentAmount ?: Float.MIN_VALUE) > Float.MIN_VALUE }
}
