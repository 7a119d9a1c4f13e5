/*
 * Ties a checkbox to the favourite cinemas in the user settings: setCinemaId reads the state, and
 * a click writes the new checked state back.
 */
package nz.co.garlerex.android.movie.abc.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.utils.CinemaUtils

/**
 * A cinema's favourite mark: checked while the cinema ([setCinemaId]) is one of the user's
 * favourites; a tap adds it to them or removes it.
 */
class FavouriteCinemaView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : AppCompatCheckBox(context, attrs) {

    /**
     * Fetched on first use, from setCinemaId or a click.
     */
    private val userSettings: UserSettings by lazy { Injection.getInjector().getInstance(UserSettings::class.java) }
    private var cinemaId: String? = null

    init {
        // The box has toggled itself when the listener runs.
        setOnClickListener {
            // With no cinema id the box still toggles, but nothing is saved.
            cinemaId?.let { if (isChecked) userSettings.addFavorite(it) else userSettings.removeFavorite(it) }
        }
    }

    fun setCinemaId(cinemaId: String?) {
        this.cinemaId = cinemaId
        // Setting isChecked does not fire the click listener, so showing the state never writes
        // settings.
        isChecked = CinemaUtils.isFavourite(userSettings, cinemaId)
    }
}
