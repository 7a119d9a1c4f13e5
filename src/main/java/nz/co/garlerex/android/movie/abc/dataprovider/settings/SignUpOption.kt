/*
 * Sign-up form levels. VistaSettings maps an unknown setting to NONE.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

/**
 * Which loyalty sign-up form is offered: none, the short one, or the full one.
 */
enum class SignUpOption {
    NONE, BASIC, FULL
}
