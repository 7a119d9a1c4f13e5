package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import org.joda.time.DateTime

/**
 * One film row of the now showing and coming soon lists. rating is the members' average score
 * out of maxRating; censorRating is the classification; ticketsAvailable marks a coming film
 * already on sale.
 */
data class FilmListDataModel(
    val filmId: String,
    val title: String,
    val imageUrl: String?,
    val runtime: String?,
    val genre: String?,
    val rating: String?,
    val maxRating: String?,
    val censorRating: String?,
    val censorRatingUrl: CdnUrl?,
    val openingDate: DateTime?,
    val isBookmarked: Boolean?,
    val ticketsAvailable: Boolean? = null
)
