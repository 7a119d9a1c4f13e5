/*
 * VistaSettings turns only REQUIRED into true, and unknown text parses as NONE.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

/**
 * Whether the payment terms and conditions must be accepted before paying.
 */
enum class TermsAndConditionsOption {
    NONE, REQUIRED
}
