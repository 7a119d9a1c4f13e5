/*
 * Loads advertisements for a territory in two remote steps. It first fetches the territory's
 * advertising profiles, then fetches the media for those profile ids and maps each one to an
 * Advertisement. A successful media load is kept in memory together with its territory id, so a
 * later call for the same territory returns that list without a request.
 */
package nz.co.garlerex.android.movie.abc.feature.advertising.service

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import nz.co.garlerex.android.movie.abc.feature.advertising.AdvertisementProfile
import nz.co.garlerex.android.movie.abc.service.odata.ODataApi
import nz.co.garlerex.android.movie.abc.utils.MemoryCache

class AdvertisementRepositoryImpl @Inject constructor(
    private val oDataApi: ODataApi
) : AdvertisementRepository {

    /**
     * Territory id of the list held in memoryCache; the cached list is reused only when the
     * requested id equals it.
     */
    private var lastTerritoryId: String? = null
    private val memoryCache = MemoryCache<List<Advertisement>>()

    override fun getAdvertisements(selectedTerritoryId: String): Single<List<Advertisement>> {
        // The cache check runs when this method is called, not when the Single is subscribed, so a
        // Single obtained before a load completes still goes to the network.
        return if (memoryCache.isAvailable() && lastTerritoryId == selectedTerritoryId) {
            Single.just(memoryCache.get())
        } else {
            getAdvertisingProfiles(selectedTerritoryId)
                .flatMap { ids ->
                    val profileIds = ids.map { it.profileId }

                    // With no profile ids the media request is skipped and an empty list is
                    // returned; this path leaves the cache and lastTerritoryId unchanged.
                    if (profileIds.isEmpty()) {
                        Single.just(emptyList())
                    } else {
                        getAdvertisementMedia(profileIds, selectedTerritoryId)
                    }
                }
        }
    }

    private fun getAdvertisingProfiles(selectedTerritoryId: String): Single<List<AdvertisementProfile>> {
        val advertisements = oDataApi.getAdvertisingProfiles(selectedTerritoryId)

        // Profiles with a null id are dropped.
        return advertisements.map { profiles ->
            profiles.mapNotNull { profile ->
                profile.id?.let {
                    AdvertisementProfile(it)
                }
            }.toList()
        }
    }

    private fun getAdvertisementMedia(
        ids: List<String>,
        selectedTerritoryId: String
    ): Single<List<Advertisement>> {
        val advertisements = oDataApi.getAdvertisingMedia(ids, selectedTerritoryId)

        return advertisements.map { medias ->
            medias.mapNotNull {
                val url = if (it.url != null && it.url.toLowerCase().startsWith("http")) it.url else null
                with(it.id) {
                    // Media with a null or empty id are dropped.
                    if (!isNullOrEmpty()) Advertisement(this, url) else null
                }
            }.toList()
        }.doOnSuccess {
            // The cache and territory id are updated together, and only after a successful media
            // load.
            memoryCache.set(it)
            lastTerritoryId = selectedTerritoryId
        }
    }
}
