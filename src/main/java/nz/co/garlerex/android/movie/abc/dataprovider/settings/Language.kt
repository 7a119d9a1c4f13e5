/*
 * A display-language enum with a name parser.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import java.util.Locale

/**
 * The display language; SYSTEM_DEFAULT follows the device.
 */
enum class Language {
    SYSTEM_DEFAULT;

    companion object {
        /**
         * Uppercases in English and matches names. Null or unknown input gives defaultValue.
         */
        fun parse(value: String?, defaultValue: Language?): Language? =
            values().firstOrNull { it.name == value?.uppercase(Locale.ENGLISH) } ?: defaultValue
    }
}
