package nz.co.garlerex.android.movie.abc.utils

import unnamed.MemberBalance

object MemberBalanceUtils {

    fun getDefaultMemberBalance(memberBalances: List<MemberBalance>?): MemberBalance? =
        memberBalances?.firstOrNull { it.isDefault }

    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number, so this picks the
     * first balance with a positive redemption rate (one that can pay); a null rate never matches.
     */
    fun getPaymentMemberBalance(memberBalances: List<MemberBalance>?): MemberBalance? =
        memberBalances?.firstOrNull { (it.redemptionRate ?: Float.MIN_VALUE) > Float.MIN_VALUE }
}
