/*
 * Carries one film from the mobile API, with every field nullable. cinemaAttributeLinks pair each
 * cinema id with the attribute short names that apply to the film there.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import org.joda.time.DateTime

/**
 * A film as the mobile API sends it.
 */
data class FilmEntity(
    val id: String?,
    val title: String?,
    val hoCode: String?,
    val hopk: String?,
    val rating: String?,
    val ratingDescription: String?,
    val synopsis: String?,
    val runTime: Int?,
    val openingDate: DateTime?,
    val advanceBookingDate: DateTime?,
    val displaySequence: Int?,
    val genreName: String?,
    val trailerUrl: String?,
    val websiteUrl: String?,
    val twitterTag: String?,
    val regionCode: String?,
    val directors: List<String>?,
    val actors: List<String>?,
    val cinemaIds: List<String>?,
    val cinemaAttributeLinks: List<CinemaAttributeLinkEntity>?
) {
    /**
     * One cinema's attributes for this film; both parts may be null.
     */
    data class CinemaAttributeLinkEntity(val cinemaId: String?, val attributeShortNames: List<String>?)
}
