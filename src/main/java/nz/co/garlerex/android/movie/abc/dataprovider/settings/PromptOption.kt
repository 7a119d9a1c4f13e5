/*
 * Prompt frequencies with a name parser.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import java.util.Locale

/**
 * How often the user is prompted at startup.
 */
enum class PromptOption {
    NONE, ONCE, ALWAYS;

    companion object {
        /**
         * Matches the name after uppercasing in English. Null or unknown input yields
         * defaultValue, which cannot be null here.
         */
        fun parse(value: String?, defaultValue: PromptOption): PromptOption =
            values().firstOrNull { it.name == value?.uppercase(Locale.ENGLISH) } ?: defaultValue
    }
}
