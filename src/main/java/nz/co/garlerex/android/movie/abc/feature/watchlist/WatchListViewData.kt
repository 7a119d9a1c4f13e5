/*
 * Holds what one watchlist row shows for a film: text, an image URL with a fallback, the censor
 * rating and its CDN URL, bookmark state, and one of four extra-info kinds, of which only the
 * release date carries a value.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import org.joda.time.DateTime


data class WatchListViewData(
    val filmId: String,
    val title: String,
    val filmDetails: String,
    val imageUrl: String,
    val fallbackImageUrl: String,
    val censorRating: String,
    val censorRatingCdnUrl: CdnUrl,
    val extraInfoType: ExtraInfoType,
    val isBookmarked: Boolean
) {
    sealed class ExtraInfoType {
        object NotAvailable : ExtraInfoType()
        data class ReleaseDate(val date: DateTime) : ExtraInfoType()
        object BookNow : ExtraInfoType()
        object PrebookAvailable : ExtraInfoType()
    }
}
