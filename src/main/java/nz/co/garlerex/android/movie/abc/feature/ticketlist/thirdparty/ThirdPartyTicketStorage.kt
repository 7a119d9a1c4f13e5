/*
 * Contract for per-scheme card arrays: read one scheme by name, write one scheme's array, or clear
 * the store.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

/**
 * Card numbers kept on the device per third-party membership scheme.
 */
interface ThirdPartyTicketStorage {
    /** The cards of the scheme; empty when none are kept. */
    fun retrieve(thirdPartyMembershipName: String): Array<String>

    fun store(thirdPartyMembershipName: String, cardNumbers: Array<String>)

    fun clear()
}
