/*
 * Pairs a settings fetch's success flag with an optional SettingsFetchError.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

data class SettingsFetchResult(var success: Boolean,
                               var error: SettingsFetchError?)
