/*
 * One mutable string holding the pairing token. Implementations choose where it persists.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.masterpass

/**
 * The member's Masterpass pairing: the long access token (lat) Masterpass gave when the wallet was
 * paired; blank when none.
 */
interface IMasterPassStorage {
    var lat: String
}
