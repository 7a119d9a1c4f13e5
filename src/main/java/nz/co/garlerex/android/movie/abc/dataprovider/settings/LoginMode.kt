/*
 * Four singleton login modes, sealed so a when over them can be exhaustive.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

sealed class LoginMode {
    object Disabled: LoginMode()
    object Menu: LoginMode()
    object Startup: LoginMode()
    object Enforce: LoginMode()
}
