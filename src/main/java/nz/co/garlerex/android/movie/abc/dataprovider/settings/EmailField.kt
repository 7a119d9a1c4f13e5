/*
 * Email field levels. VistaSettings maps unknown setting values to REQUIRED.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

/**
 * Whether the customer's email address is asked for in the ticketing flow.
 */
enum class EmailField {
    DISABLED, OPTIONAL, REQUIRED
}
