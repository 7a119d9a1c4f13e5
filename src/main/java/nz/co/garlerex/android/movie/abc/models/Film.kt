/*
 * Models a film whose id and title are fixed at construction, while every other detail is a
 * mutable property set afterwards, defaulting to null or an empty array. Nested classes carry
 * per-cinema attribute links and rating or view counts, and filmIdentifier derives a
 * FilmIdentifier from hoCode and hopk.
 */
package nz.co.garlerex.android.movie.abc.models

import org.joda.time.DateTime

import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

/**
 * Only id and title sit in the constructor, so the generated equals, hashCode, toString and copy
 * ignore all body properties; two films with equal ids and titles compare equal.
 */
data class Film(
    val id: String,
    val title: String
) {

    var advanceBookingDate: DateTime? = null
    var averageRating: String? = null
    var censorRatingCdnUrl: CdnUrl? = null
    var customerRating: RatingStatistics? = null
    // this is not a star rating, but a thumbs up+ views
    var customerTrailerRating: LikeStatistics? = null
    var displaySequence: Int? = null

    var landscapeFallbackUrl: String? = null
    var landscapePosterUrl: String? = null
    var openingDate: DateTime? = null
    var rating: String? = null
    var ratingDescription: String? = null
    var regionCode: String? = null
    var runTime: Int? = null
    var synopsis: String? = null
    var trailerUrl: String? = null
    var twitterTag: String? = null
    var websiteUrl: String? = null
    var isBookmarked: Boolean? = null
    var genreName: String? = null

    var cinemaAttributeLinks: Array<CinemaAttributeLink> = arrayOf()
    var cinemaIds: Array<String> = arrayOf()
    var directors: Array<String> = arrayOf()
    var actors: Array<String> = arrayOf()

    var hoCode: String? = null
    var hopk: String? = null

    /**
     * A new FilmIdentifier is built on each read, and either part may be null.
     */
    val filmIdentifier: FilmIdentifier
        get() = FilmIdentifier(hoCode, hopk)

    data class CinemaAttributeLink(
        var cinemaId: String? = null,
        var attributeShortNames: Array<String> = arrayOf()
    ) {
        // compares array contents rather than array identity
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CinemaAttributeLink

            if (cinemaId != other.cinemaId) return false
            if (!attributeShortNames.contentEquals(other.attributeShortNames)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = cinemaId?.hashCode() ?: 0
            // Folds in the array's content hash with multiplier 31, so links that are equal under
            // equals also share a hash.
            result = 31 * result + attributeShortNames.contentHashCode()
            return result
        }
    }

    data class RatingStatistics(
        var count: Int = 0,
        var value: Float? = null
    )

    data class LikeStatistics(
        var views: Int = 0,
        var likes: Int = 0
    )
}
