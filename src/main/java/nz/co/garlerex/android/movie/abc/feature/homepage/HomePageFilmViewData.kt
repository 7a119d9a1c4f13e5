/*
 * Holds the strings one home page film needs for display. Rating, maxRating, censorRating and the
 * censor CdnUrl may be null, while the title, both image URLs and filmId are always present.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

data class HomePageFilmViewData(
    val title: String,
    val imageUrl: String,
    val fallbackImageUrl: String,
    val rating: String?,
    val maxRating: String?,
    val censorRating: String?,
    val censorRatingCdnUrl: CdnUrl?,
    val filmId: String
)
