package nz.co.garlerex.android.movie.abc.ui.elements.filmdetail

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.FilmUtils

/**
 * Gives the title and detail line shown for a film in a page's header.
 */
class FilmDetailProviderFactory @Inject constructor(private val stringResources: StringResources) {

    enum class FilmDetailProviderType {
        /** The ticket list header: the title, then the running time and genre. */
        TicketSessionDetailProvider
    }

    interface FilmDetailProvider {
        fun getFilmTitle(film: Film): String
        fun getFilmDetail(film: Film): String
    }

    fun getFilmDetailProvider(arguments: DetailProviderArguments): FilmDetailProvider = when (arguments.type) {
        FilmDetailProviderType.TicketSessionDetailProvider -> object : FilmDetailProvider {
            override fun getFilmTitle(film: Film) = film.title.trim()
            override fun getFilmDetail(film: Film) =
                FilmUtils.getDetails(FilmUtils.getRunTimeFormatted(film, stringResources), film.genreName, stringResources)
        }
    }
}
