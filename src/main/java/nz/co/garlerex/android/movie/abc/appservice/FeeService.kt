/*
 * Answers the order screens' questions about fees. Amounts are whole cents held as Long, and
 * getFeeMessage takes the cinema id to format the fee for that cinema.
 */
package nz.co.garlerex.android.movie.abc.appservice

/**
 * The booking fee as the order shows it.
 */
interface FeeService {
    /** Whether a service fee is configured, which the ticket prices already include. */
    fun isFeeInclusive(): Boolean

    fun getFeeOverride(): Long

    /** The fee line of the order total, with the fee formatted for the cinema. */
    fun getFeeMessage(cinemaId: String, totalFeeInCents: Long): CharSequence
}
