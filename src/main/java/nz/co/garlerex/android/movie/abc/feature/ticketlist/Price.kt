/*
 * Holds a money and points price with a balance type, all of them optional.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import java.math.BigDecimal
import nz.co.garlerex.android.movie.abc.utils.orZero

data class Price(
        val money: BigDecimal? = null,
        val points: BigDecimal? = null,
        val balanceType: String? = null,
        val isDefaultBalanceType: Boolean? = false
) {
    /**
     * compareTo ignores BigDecimal scale, so 0.00 counts as no cost; null points pass through
     * orZero first.
     */
    val hasNoPointsCost: Boolean get() = points.orZero().compareTo(BigDecimal.ZERO) == 0
}
