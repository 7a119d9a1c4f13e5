/*
 * View model for one film list item. bind stores the item's data model, sets the divider flag,
 * then copies the title, runtime and genre details, ratings, censor rating and image URLs into
 * observable fields for a data-binding layout to read. Both lateinit fields must be set before
 * they are read, or Kotlin throws UninitializedPropertyAccessException. bind must run before
 * getFilm or onItemClicked, and configure must run before onItemClicked, which passes the stored
 * film to the listener.
 */
package nz.co.garlerex.android.movie.abc.feature.films

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataModel
import nz.co.garlerex.android.movie.abc.utils.FilmUtils
import com.google.inject.Inject

class FilmViewModelImpl @Inject constructor(private val cdnUrlFactory: CdnUrlHelper, private val stringResources: StringResources) : BaseObservable(), FilmViewModel {

    private lateinit var film: FilmListDataModel
    private lateinit var filmClickListener : OnFilmItemClickedListener

    private val title = ObservableField<String>()
    private val filmDetails = ObservableField<String>()
    private val imageUrl = ObservableField<String>()
    private val fallbackImageUrl = ObservableField<String>()
    private val censorRating = ObservableField<String>()
    private val censorRatingCdnUrl = ObservableField<CdnUrl>()
    private val filmRating = ObservableField<String>()
    private val filmMaxRating = ObservableField<String>()
    private val showDivider = ObservableBoolean()
    private val ticketsAvailableVisible = ObservableBoolean(false)

    /**
     * Asks the shared injector to fill injected members of this instance after the constructor
     * arguments are set.
     */
    init {
        Injection.getInjector().injectMembers(this)
    }

    private fun bindProperties(showTicketsAvailable: Boolean) {
        getTitle().set(film.title)
        getFilmDetails().set(FilmUtils.getDetails(film.runtime, film.genre, stringResources))

        getFilmRating().set(film.rating)
        getFilmMaxRating().set(film.maxRating)

        getCensorRating().set(film.censorRating)
        getCensorRatingCdnUrl().set(film.censorRatingUrl)

        getImageUrl().set(film.imageUrl)
        // The fallback field gets the same image URL as the primary field.
        getFallbackImageUrl().set(film.imageUrl)

        // The badge shows only when the film's flag equals true and the caller also passes true.
        // For example, a film flag of true with showTicketsAvailable false gives false.
        getTicketsAvailableVisible().set(film.ticketsAvailable == true && showTicketsAvailable)
    }

    /**
     * The film is stored before bindProperties runs, because bindProperties reads every value from
     * it.
     */
    override fun bind(film: FilmListDataModel, showDivider: Boolean, showTicketsAvailable: Boolean) {
        this.film = film
        getShowDivider().set(showDivider)
        bindProperties(showTicketsAvailable)
    }

    override fun configure(filmClickListener: OnFilmItemClickedListener) {
        this.filmClickListener = filmClickListener
    }

    override fun getCensorRating(): ObservableField<String> {
        return censorRating
    }

    override fun getCensorRatingCdnUrl(): ObservableField<CdnUrl> {
        return censorRatingCdnUrl
    }

    override fun getFallbackImageUrl(): ObservableField<String> {
        return fallbackImageUrl
    }

    fun getFilm(): FilmListDataModel {
        return this.film
    }

    override fun getFilmDetails(): ObservableField<String> {
        return filmDetails
    }

    override fun getFilmMaxRating(): ObservableField<String> {
        return filmMaxRating
    }

    override fun getFilmRating(): ObservableField<String> {
        return filmRating
    }

    override fun getImageUrl(): ObservableField<String> {
        return imageUrl
    }

    override fun getShowDivider(): ObservableBoolean {
        return showDivider
    }

    override fun getTicketsAvailableVisible(): ObservableBoolean {
        return ticketsAvailableVisible
    }

    override fun getTitle(): ObservableField<String> {
        return title
    }

    /**
     * The click hands back the whole data model, not just an id, so the listener gets the last
     * film passed to bind.
     */
    override fun onItemClicked() {
        this.filmClickListener.onItemClicked(this.film)
    }
}
