/*
 * Card payment modes. VistaSettings maps an unknown setting to CREDIT.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

/**
 * How card payments are taken: in the app, on a web payment page, or not at all.
 */
enum class PaymentMethod {
    CREDIT, WEB, DISABLED
}
