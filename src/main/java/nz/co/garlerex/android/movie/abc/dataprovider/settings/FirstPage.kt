/*
 * Lists the possible first pages. parse ignores case by uppercasing with Locale.ENGLISH, and any
 * text that matches no constant returns defaultValue.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import java.util.Locale

enum class FirstPage {
    NONE, CINEMAS, MOVIES, ADVERTISING, FOODANDBEVERAGE;

    companion object {
        fun parse(value : String, defaultValue : FirstPage) : FirstPage =
            try {
                FirstPage.valueOf(value.uppercase(Locale.ENGLISH))
            } catch (e : Exception) {
                defaultValue
            }
    }
}
