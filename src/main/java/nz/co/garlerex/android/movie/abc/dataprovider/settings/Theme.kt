/*
 * Light or dark theme. VistaSettings defaults to LIGHT and maps each theme to a style resource.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import java.util.Locale

enum class Theme {
    LIGHT, DARK;

    companion object {
        fun parse(value: String?, defaultValue: Theme?): Theme? =
            values().firstOrNull { it.name == value?.uppercase(Locale.ENGLISH) } ?: defaultValue
    }
}
