/*
 * Loads the cinema list for the configured client, then filters it by the selected territory and
 * exposes it as RxJava Singles. getCinemas is the single loading path: it reuses an in-flight
 * promise for the same request key, serves the in-memory list in mCinemaData when allowed, or else
 * calls the mobile API and stores the filtered result. Each phase posts a GetCinemasNotification
 * on the bus. getCinemasSingle adapts that promise via asRx and zips it with the current
 * territory; the public lookups are built on it or on the cache.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.android.volley.VolleyError

import nz.co.garlerex.android.movie.abc.mapToDomain
import nz.co.garlerex.android.movie.abc.cache.CacheProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.feature.cinemas.SiteGroupRepository
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.filterByExcludedIds
import nz.co.garlerex.android.movie.abc.service.tasks.TaskState
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.service.tasks.notifications.GetCinemasNotification
import nz.co.garlerex.android.movie.abc.utils.Now
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.get
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import com.google.inject.Inject
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import timber.log.Timber


class DefaultCinemaService @Inject constructor(private val mCacheProvider: CacheProvider, private val mCinemaData: CinemaData,
                                          private val mobileApi: MobileApi, private val promiseManager: PromiseManager,
                                          private val bus: BusInterface,
                                          private val connectivitySettings: ConnectivitySettings,
                                          private val siteGroupRepository: SiteGroupRepository,
                                          private val territorySelectionRepository: TerritorySelectionRepository) : CinemaService {

    override fun getCinemasForFilm(film: Film): Single<List<Cinema>> {
        // The mapped list is discarded; the Single is only used to make sure cinema data is loaded
        // before mCinemaData answers the film query.
        return getCinemasSingle(true).map { _ ->
            mCinemaData.getCinemasForFilm(film)
        }
    }

    override fun getCinemaForIdSync(cinemaId: String?): Cinema? {
        // A null id short-circuits to null. Otherwise the cache is checked under "C:" plus the id,
        // e.g. "C:12" for "12", before falling back to the in-memory data.
        return cinemaId?.run {
            mCacheProvider.getItem(String.format(CACHE_KEY_CINEMA_BY_ID, cinemaId))
            ?: mCinemaData.getCinemaForId(cinemaId)
        }
    }

    override fun getCinemaForId(cinemaId: String): Single<Cinema> {
        // Territory filtering is off so an id from any territory can be found; a missing id fails
        // the Single with NoSuchElementException.
        return getCinemasSingle(true, false).map { it ->
            for (x in it) {
                if (x.id == cinemaId) {
                    return@map x
                }
            }
            throw NoSuchElementException("Cinema not found with id $cinemaId")
        }
    }

    /**
     * Removes every cache entry under the "C:" prefix as well as the in-memory list, so both
     * lookups in getCinemaForIdSync go stale together.
     */
    private fun clearCache() {
        mCacheProvider.removeItems(CACHE_KEY_CINEMA_PREFIX)
        mCinemaData.data = null
    }

    private fun getCinemas(useCache: Boolean): Promise<List<Cinema>, VolleyError, TaskSuccessState> {
        Timber.d("Get cinemas")
        val request = createGetCinemasRequest()

        // The key is built from the request's query string, so concurrent calls with the same
        // client id share one promise rather than issuing duplicate API calls.
        val key = "cinemas${request.toUrlQueryString()}"

        if (promiseManager.contains(key)) {
            return promiseManager[key]
        }

        postNotification(TaskSuccessState.Started)

        val deferred = DeferredObject<List<Cinema>, VolleyError, TaskSuccessState>()

        // A cache hit resolves at once and returns without registering the promise with
        // promiseManager.
        if (useCache && mCinemaData.hasData()) {
            try {
                deferred.resolve(mCinemaData.data)
                Timber.d("Using cached films")
                postNotification(TaskSuccessState.Finished)
                return deferred.promise()
            } catch (e: NoDataAvailableException) {
                // do nothing
            }

        }

        Timber.d("Get cinemas from API")
        deferred.notify(TaskSuccessState.Started)
        mobileApi.getCinemas(request).done({ cinemas ->
            deferred.notify(TaskSuccessState.Running)
            // Clears the old data before the new list is stored, so lookups by id no longer see
            // entries from the previous load.
            clearCache()

            if (cinemas != null) {
                Timber.d("Got %d cinemas", cinemas.size)
                // get filtered list of cinemas
                val mappedCinemas = cinemas.map { it.mapToDomain() }.filterByExcludedIds(connectivitySettings.excludedCinemaIds)
                mCinemaData.data = mappedCinemas
                deferred.notify(TaskSuccessState.Finished)
                deferred.resolve(mappedCinemas)
                postNotification(TaskSuccessState.Finished)
            } else {
                deferred.reject(null)
                postNotification(TaskSuccessState.FailedBadData)
            }
        }).fail { e ->
            Timber.e("Error getting cinemas")
            deferred.reject(e)
            postNotification(TaskSuccessState.from(e))
        }

        // Registered after the API call has started, so later calls with the same key receive this
        // pending promise.
        promiseManager.add(key, deferred.promise())
        return deferred.promise()
    }

    private fun createGetCinemasRequest(): GetCinemasRequest {
        return GetCinemasRequest(connectivitySettings.clientId)
    }

    override fun getCinemasSingle(useCache: Boolean, filterTerritory: Boolean): Single<List<Cinema>> {

        return territorySelectionRepository.selectedTerritoryId
                .first(Optional.None)
                .zipWith(asRx { getCinemas(useCache) })
                .map { (selectedTerritoryIdOptional, cinemas) ->

                    val territoryId = selectedTerritoryIdOptional.get()

                    // Filters only when requested and a non-empty territory is selected; for
                    // example, territory "AU" keeps only cinemas whose regionCode is "AU".
                    // Otherwise the full list passes through.
                    if (filterTerritory && territoryId != null && territoryId.isNotEmpty()) {
                        cinemas.filter { cinema ->
                            cinema.regionCode == territoryId
                        }
                    } else {
                        cinemas
                    }

                }
    }

    override fun getSiteGroups(): Single<List<SiteGroupEntity>> {
        return siteGroupRepository.getSiteGroups(true)
    }

    private fun postNotification(successState: TaskSuccessState) {
        // Each notification carries the shared tag, the phase and the current time in
        // milliseconds.
        val taskState = TaskState(GET_CINEMAS_SERVICE_CALL_TAG, successState, Now.get().millis)
        bus.post(GetCinemasNotification(taskState))
    }

    companion object {
        const val GET_CINEMAS_SERVICE_CALL_TAG = "GetCinemas"
        private const val CACHE_KEY_CINEMA_PREFIX = "C:"
        /**
         * Expands to "C:%s", so every per-cinema key falls under the prefix removed by clearCache.
         */
        private const val CACHE_KEY_CINEMA_BY_ID = "$CACHE_KEY_CINEMA_PREFIX%s"
    }
}
