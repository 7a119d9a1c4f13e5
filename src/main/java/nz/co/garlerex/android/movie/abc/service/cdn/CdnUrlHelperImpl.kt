/*
 * Every method funnels into create with a fixed kind and an optional variant, so all images share
 * one path scheme. Only the landscape film image is turned into a string straight away.
 */
package nz.co.garlerex.android.movie.abc.service.cdn

import android.net.Uri

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession

/**
 * Images live on the server under {hostUrl}/cdn/{kind}/{id}[/{variant}]; the host is read on each
 * call, so a changed setting applies to the next image.
 */
class CdnUrlHelperImpl @Inject constructor(private val connectivitySettings: ConnectivitySettings) : CdnUrlHelper {

    /**
     * listOfNotNull drops a null variant, and the id is encoded. For example, ("films", "A/1",
     * "poster") gives "{hostUrl}/cdn/films/A%2F1/poster", and a null id gives an empty last
     * segment such as "{hostUrl}/cdn/ratings/".
     */
    private fun create(kind: String, id: String?, variant: String? = null): CdnUrl {
        val path = listOfNotNull(kind, Uri.encode(id.orEmpty()), variant).joinToString("/")
        return CdnUrl("${connectivitySettings.hostUrl}/cdn/$path")
    }

    override fun createUrlForFilmImage(filmId: String?) = create("films", filmId, "poster")

    /**
     * toString with no size set returns the bare address, so no width or height is ever added
     * here.
     */
    override fun createUrlForLandscapeFilmImage(filmId: String?, fallback: Boolean) =
        create("films", filmId, if (fallback) "landscape-fallback" else "landscape").toString()

    override fun createUrlForRatingImage(rating: String?) = create("ratings", rating)

    override fun createUrlForConcessionImage(concession: PurchasableConcession) = create("concessions", concession.id)

    override fun createUrlForDealImage(dealImageId: String?) = create("deals", dealImageId)

    override fun createUrlForAdvertisementImage(advertisementId: String?) = create("advertisements", advertisementId)

    override fun createUrlForAttributeImage(attributeShortName: String?) = create("attributes", attributeShortName)

    override fun createUrlRewardThumbnail(recognitionId: String?) = create("rewards", recognitionId, "thumbnail")

    override fun createUrlRewardDetail(recognitionId: String?) = create("rewards", recognitionId, "detail")
}
