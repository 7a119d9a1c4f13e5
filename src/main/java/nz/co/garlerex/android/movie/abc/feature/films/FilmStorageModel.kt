/*
 * Defines the films table row: id is the primary key that createOrUpdate matches on, title is
 * non-null and defaults to empty, and every other column is nullable. The defaults let ORMLite
 * build a row with the no-argument constructor.
 */
package nz.co.garlerex.android.movie.abc.feature.films

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A film as the app stores it: dates as epoch milliseconds, lists and nested objects as JSON text.
 */
@DatabaseTable(tableName = "films")
data class FilmStorageModel(
    @DatabaseField(id = true) var id: String = "",
    @DatabaseField var title: String = ""
) {
    /**
     * Only id and title are constructor properties, so the data class's equals, hashCode and copy
     * ignore every field from here down.
     */
    @DatabaseField var hoCode: String? = null
    @DatabaseField var hopk: String? = null
    @DatabaseField var rating: String? = null
    @DatabaseField var ratingDescription: String? = null
    @DatabaseField var websiteUrl: String? = null
    @DatabaseField var runTime: Int? = null
    @DatabaseField var displaySequence: Int? = null
    @DatabaseField var openingDate: Long? = null
    @DatabaseField var advanceBookingDate: Long? = null
    @DatabaseField var genreName: String? = null
    @DatabaseField var customerRating: String? = null
    @DatabaseField var directors: String? = null
    @DatabaseField var actors: String? = null
    @DatabaseField var cinemaIds: String? = null
    @DatabaseField var twitterTag: String? = null
    @DatabaseField var synopsis: String? = null
    @DatabaseField var trailerUrl: String? = null
    @DatabaseField var customerTrailerRating: String? = null
    @DatabaseField var cinemaAttributeLinks: String? = null
    @DatabaseField var averageRating: String? = null
    @DatabaseField var landscapePosterUrl: String? = null
    @DatabaseField var landscapeFallbackUrl: String? = null
    @DatabaseField var censorRatingCdnUrl: String? = null
    @DatabaseField var regionCode: String? = null
}
