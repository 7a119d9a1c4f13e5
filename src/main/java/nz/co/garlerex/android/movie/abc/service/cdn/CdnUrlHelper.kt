/*
 * Every method except the landscape one returns a CdnUrl, so callers can ask for a scaled size
 * with setSize before turning it into a string. The landscape address comes back as a ready string
 * with no size. Most ids are nullable.
 */
package nz.co.garlerex.android.movie.abc.service.cdn

import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession

/**
 * Builds the addresses of the images the app shows: film posters, rating badges, concessions,
 * deals, adverts, session attributes and loyalty rewards.
 */
interface CdnUrlHelper {
    fun createUrlForFilmImage(filmId: String?): CdnUrl

    /**
     * The wide film image; with fallback, the image to show when the wide one cannot be loaded.
     */
    fun createUrlForLandscapeFilmImage(filmId: String?, fallback: Boolean): String

    fun createUrlForRatingImage(rating: String?): CdnUrl

    /**
     * Keyed by the concession's id rather than by a separate image id.
     */
    fun createUrlForConcessionImage(concession: PurchasableConcession): CdnUrl

    fun createUrlForDealImage(dealImageId: String?): CdnUrl

    fun createUrlForAdvertisementImage(advertisementId: String?): CdnUrl

    fun createUrlForAttributeImage(attributeShortName: String?): CdnUrl

    fun createUrlRewardThumbnail(recognitionId: String?): CdnUrl

    fun createUrlRewardDetail(recognitionId: String?): CdnUrl
}
