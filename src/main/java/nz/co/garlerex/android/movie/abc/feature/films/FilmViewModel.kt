/*
 * Declares a film row's observable state: bind fills it from a FilmListDataModel and the layout
 * observes the returned fields, so rebinding updates the row in place. configure sets where
 * onItemClicked reports; FilmViewHolder calls it once, at creation.
 */
package nz.co.garlerex.android.movie.abc.feature.films

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataModel

/**
 * One film row of a film list, as its layout binds it.
 */
interface FilmViewModel {
    fun bind(film: FilmListDataModel, showDivider: Boolean, showTicketsAvailable: Boolean)
    fun configure(filmClickListener: OnFilmItemClickedListener)
    fun getTitle(): ObservableField<String>
    fun getFilmDetails(): ObservableField<String>
    fun getImageUrl(): ObservableField<String>
    fun getFallbackImageUrl(): ObservableField<String>
    fun getCensorRating(): ObservableField<String>
    fun getCensorRatingCdnUrl(): ObservableField<CdnUrl>
    fun getFilmRating(): ObservableField<String>
    fun getFilmMaxRating(): ObservableField<String>
    fun getShowDivider(): ObservableBoolean
    fun getTicketsAvailableVisible(): ObservableBoolean
    fun onItemClicked()
}
