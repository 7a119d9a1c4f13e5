package nz.co.garlerex.android.movie.abc.appservice

import com.android.volley.VolleyError
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.BusinessSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterCinemasChangedEvent
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionBusinessDayGroup
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.service.MappingService
import nz.co.garlerex.android.movie.abc.service.tasks.TaskState
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.service.tasks.notifications.GetSessionsNotification
import nz.co.garlerex.android.movie.abc.utils.Now
import nz.co.garlerex.android.movie.abc.utils.Timeout
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.mobileApi.models.GetSessionsRequest
import nz.co.garlerex.android.movie.mobileApi.models.SessionEntity
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi
import org.jdeferred.DoneCallback
import org.jdeferred.Promise
import org.jdeferred.android.AndroidDeferredObject
import org.jdeferred.android.AndroidDoneCallback
import org.jdeferred.android.AndroidExecutionScope
import org.jdeferred.impl.DeferredObject
import com.google.inject.Inject
import com.squareup.otto.Subscribe
import io.reactivex.Single
import org.joda.time.DateTime
import timber.log.Timber

internal class SessionServiceImpl @Inject constructor(
    private val mMobileApi: MobileApi,
    private val mMappingService: MappingService,
    private val mConnectivitySettings: ConnectivitySettings,
    private val mSessionData: SessionData,
    private val mBus: BusInterface,
    private val mFilteringService: CinemaFilteringService,
    private val territorySelectionRepository: TerritorySelectionRepository,
    private val mBusinessSettings: BusinessSettings,
    private val mPromiseManager: PromiseManager,
    private val mTimeoutFactory: TimeoutFactory,
    private val businessCalendar: IBusinessCalendar
) : SessionService {

    private val sessionsBDCache: LinkedHashMap<String, List<SessionBusinessDayGroup>> = LinkedHashMap()

    init {
        // register to receive FilterCinemasChangedEvent
        mBus.register(this)
    }

    private val mCacheAge: CacheAge = CacheAge()
    private var mPreviousIncludeStartedSessions: Boolean = false

    /**
     * Builds a request for the mobile api getSessions call.
     *
     * @param filmId                 optional specific film id, cinemas are then taken from the filtering service
     * @param cinemaIds              optional specific list of cinemas, takes precedence over the filtered cinemas
     * @param start                  optional date and time, used as both start and end of the request
     * @param includeStartedSessions optional flag to include sessions that have already started
     * @param useTerritory           whether to add the selected territory to the request
     */
    private fun createGetSessionsRequest(
        filmId: String? = null,
        cinemaIds: List<String>? = null,
        start: DateTime? = null,
        includeStartedSessions: Boolean? = null,
        useTerritory: Boolean = true
    ): GetSessionsRequest {
        val request = GetSessionsRequest().apply {
            salesChannel = mConnectivitySettings.getClientClass()
            offset = mBusinessSettings.startTimeOfDay
            if (useTerritory) {
                territorySelectionRepository.selectedTerritoryIdSync?.let {
                    territoryId = it
                }
            }
            if (filmId != null) {
                this.filmId = filmId
                // With a film id the filtered cinemas are used by default; an explicit cinemaIds
                // list below overrides them.
                val effectiveCinemaIds = mFilteringService.effectiveCinemaIds
                if (!effectiveCinemaIds.isNullOrEmpty()) {
                    this.cinemaId = effectiveCinemaIds.toTypedArray()
                }
            }
            // Runs after the film branch so explicit cinema ids take precedence over filtered
            // ones.
            if (!cinemaIds.isNullOrEmpty()) {
                this.cinemaId = cinemaIds.toTypedArray()
            }
            if (start != null) {
                this.start = start
                // End equals start, limiting the query to a single day.
                end = start // same day
            }
            if (includeStartedSessions != null) {
                this.includeStartedSessions = includeStartedSessions
            }
        }
        return request

    }

    /**
     * Wraps [getSessions] as a Single.
     */
    private fun getSessionsAsRx(
        request: GetSessionsRequest,
        type: SessionCacheType,
        useCache: Boolean,
        includeStartedSessions: Boolean? = null
    ): Single<List<Session>> {
        return asRx {
            getSessions(request, type, useCache, includeStartedSessions)
        }
    }

    /**
     * Clears the shared session data, the business-day groups and all freshness timeouts together
     * so no cache can answer from data the others dropped.
     */
    override fun clearSessionsCache() {
        mSessionData.clear()
        sessionsBDCache.clear()
        mCacheAge.clear()
    }

    override fun getSessions(cinemaIds: List<String>): Single<List<Session>> {
        val request = createGetSessionsRequest(
            cinemaIds = cinemaIds,
            includeStartedSessions = false
        )
        return getSessionsFromApiWithRequest(request)
    }

    override fun getSessionsForBusinessDay(
        filmId: String?,
        cinemaIds: List<String>?,
        useCache: Boolean,
        includeStartedSessions: Boolean
    ): Single<List<SessionBusinessDayGroup>> {
        val request = createGetSessionsRequest(
            filmId = filmId,
            cinemaIds = cinemaIds,
            includeStartedSessions = includeStartedSessions
        )

        // The key includes includeStartedSessions, so calls that differ only in that flag keep
        // separate cached business-day results.
        val cacheKey = generateCacheKey(filmId, cinemaIds, includeStartedSessions = includeStartedSessions, territoryId = request.territoryId)

        // A cache hit skips the network; the API path below only stores the grouped result after
        // it succeeds, so a failed call leaves no entry.
        return if (sessionsBDCache.containsKey(cacheKey) && useCache) {
            Single.just(sessionsBDCache[cacheKey])
        } else {
            getSessionsFromApiWithRequest(request)
                .map { sessions ->
                    // group the sessions by business day
                    val start = System.currentTimeMillis()
                    val result = groupSessionsByBusinessDay(sessions, businessCalendar)
                    val end = System.currentTimeMillis()
                    val duration = end - start
                    val log = "Time to takes to group sessions - ${duration}ms"
                    Timber.d(log)
                    return@map result
                }
                .doOnSuccess {
                    // Stored under the key computed before the request, so a territory change
                    // produces a new key rather than overwriting.
                    sessionsBDCache[cacheKey] = it // populate cache
                }
        }
    }

    /**
     * Gets sessions for specific cinema.
     *
     * @param cinemaId  a unique cinema identifier
     * @param useCache  use cached data if is available
     * @return Single that emits a list of [Session] instances
     */
    override fun getSessionsForCinema(cinemaId: String, useCache: Boolean, includeStartedSessions: Boolean): Single<List<Session>> {
        return getSessionsAsRx(
            request = createGetSessionsRequest(
                cinemaIds = listOf(cinemaId),
                includeStartedSessions = includeStartedSessions
            ),
            type = SessionCacheType.SESSION_CACHE_CINEMA, useCache = useCache,
            includeStartedSessions = includeStartedSessions,
        )
    }


    /**
     * Gets sessions for specified cinemas on a given date
     *
     * @param cinemaIds list of unique cinema identifiers
     * @param dateTime  the date used for the session query
     * @param useCache  use cached data if is available
     * @return Single that emits a list of [Session] instances
     */
    override fun getSessionsForDateAndCinema(
        cinemaIds: List<String>,
        date: DateTime,
        useCache: Boolean
    ): Single<List<Session>> {
        val request = createGetSessionsRequest(cinemaIds = cinemaIds, start = date)

        return getSessionsAsRx(
            request = request,
            type = SessionCacheType.SESSION_CACHE_DATE,
            useCache = useCache,
        )
    }


    /**
     * Gets sessions for specific film across cinemas.
     *
     * @param filmId  a unique identifier for an movie/film
     * @param useCache  use cached data if is available
     * @return Single that emits a list of [Session] instances
     */
    override fun getSessionsForFilm(filmId: String, useCache: Boolean): Single<List<Session>> {
        val request = createGetSessionsRequest(filmId = filmId)
        return getSessionsAsRx(
            request = request,
            type = SessionCacheType.SESSION_CACHE_FILM,
            useCache = useCache
        )
    }

    /**
     * Gets sessions for specific film at specific cinema.
     *
     * @param filmId  a unique identifier for an movie/film
     * @param cinemaId   a unique identifier for a cinema
     * @param useCache  use cached data if is available
     * @param useTerritory whether to filter by territory
     * @return Promise that resolves into list of [Session] instances
     */
    override fun getSessionsForFilmAtCinema(filmId: String, cinemaId: String, useCache: Boolean, useTerritory: Boolean): Promise<List<Session>, VolleyError, TaskSuccessState> {
        val request = createGetSessionsRequest(
            filmId = filmId,
            cinemaIds = listOf(cinemaId),
            useTerritory = useTerritory
        )
        return getSessions(
            request = request,
            sessionCacheType = SessionCacheType.SESSION_CACHE_FILM_AT_CINEMA,
            useCache = useCache
        )
    }

    /**
     * Executes a GetSession request against the API endpoint and maps the results into sessions.
     * The results are not stored in mSessionData.
     *
     * @param request the request being called
     * @return Single for getSession request
     */

    private fun getSessionsFromApiWithRequest(request: GetSessionsRequest): Single<List<Session>> {
        return asRx {
            mMobileApi.getSessions(request)
        }.map { response ->
            response.map { mMappingService.mapSession(it) }.filterNotNull()
        }
    }


    private fun getSessionsFromApiWithRequest(
        request: GetSessionsRequest,
        notificationTag: String
    ): Promise<List<Session>, VolleyError, TaskSuccessState> {
        // create a deferred object to be returned
        val deferred = AndroidDeferredObject<List<Session>, VolleyError, TaskSuccessState>()

        val startTime = Now.get().millis
        deferred.notify(TaskSuccessState.Started)
        // chain a call to the network, the result is handled on a background thread and
        // relayed to the outer promise.
        mMobileApi.getSessions(request)
            .done(object : AndroidDoneCallback<List<SessionEntity>> {
                override fun getExecutionScope(): AndroidExecutionScope {
                    // run the callback on a background thread
                    return AndroidExecutionScope.BACKGROUND
                }

                override fun onDone(result: List<SessionEntity>?) {
                    deferred.notify(TaskSuccessState.Running)

                    // A null response is treated as no sessions; entries the mapper cannot map are
                    // dropped.
                    val data = (result ?: emptyList())
                        .map { mMappingService.mapSession(it) }
                        .filterNotNull()

                    // store our whole session data response
                    mSessionData.setData(data)
                    // Finished is notified before resolve so progress listeners see it before done
                    // callbacks run.
                    deferred.notify(TaskSuccessState.Finished)
                    deferred.resolve(data)

                    postGetSessionNotification(
                        notificationTag = notificationTag,
                        state = TaskSuccessState.Finished,
                        startTime = startTime)
                }

            })
            .fail {
                // On failure the promise is rejected and a notification carries the state derived
                // from the error, so listeners learn the outcome either way.
                Timber.e(it, "failed to call API getSessions for request: $request")
                deferred.reject(it)
                val state = TaskSuccessState.from(it)
                postGetSessionNotification(
                    notificationTag = notificationTag,
                    state = state,
                    startTime = startTime)
            }
        // return the promise to caller
        return deferred.promise()
    }

    private fun postGetSessionNotification(
        notificationTag: String,
        state: TaskSuccessState,
        startTime: Long
    ) {
        val taskState = TaskState(
            tag = notificationTag,
            state = state,
            startTime = startTime
        )
        mBus.post(GetSessionsNotification(taskState))
    }

    /**
     * Filter cinemas changed event handler.
     * Clears all session caches.
     *
     * @param event filter cinemas changed event
     */
    @Subscribe
    fun onFilterCinemasChanged(event: FilterCinemasChangedEvent) {
        // the event content is not used, all caches are cleared
        clearSessionsCache()
    }

    private fun getSessions(
        request: GetSessionsRequest,
        sessionCacheType: SessionCacheType,
        useCache: Boolean,
        includeStartedSessions: Boolean? = null
    ): Promise<List<Session>, VolleyError, TaskSuccessState> {
        val promiseKey = "sessions:${request.toUrlQueryString()}"
        val cacheKey = generateCacheKey(request)
        // An in-flight or finished promise for the same query string is reused, so repeated calls
        // share one network request and skip the Started notification.
        if (mPromiseManager.contains(promiseKey)) {
            return mPromiseManager[promiseKey]
        }
        postGetSessionNotification(sessionCacheType.tag, TaskSuccessState.Started, Now.get().millis)
        // The cache is only used when the shared session data has something in it; cinema queries
        // also need the same includeStartedSessions flag as the last cinema fetch, because the
        // stored data was filtered by that flag.
        if (useCache
            && mSessionData.hasData()
            && (sessionCacheType != SessionCacheType.SESSION_CACHE_CINEMA || mPreviousIncludeStartedSessions == includeStartedSessions)) {
            // check the cache freshness
            val cacheFresh = if (sessionCacheType == SessionCacheType.SESSION_CACHE_CINEMA)
                // Cinema lookups pass the refresh minutes explicitly, other types rely on the
                // default check of the stored timeout.
                mCacheAge.isFresh(cacheKey, mConnectivitySettings.dataRefreshMinutes)
            else
                mCacheAge.isFresh(cacheKey)
            if (cacheFresh) {
                // our results are returned by creating a promise that is resolved immediately.
                val deferred = DeferredObject<List<Session>, VolleyError, TaskSuccessState>()

                // depending on the type of request, it calls the appropriate mSessionData function
                val data = when (sessionCacheType) {
                    SessionCacheType.SESSION_CACHE_FILM -> mSessionData.getSessionsForFilm(request.filmId)
                    // Cinema and film-at-cinema requests always set cinemaId from a one-element
                    // list, so the non-null assertion holds for the requests built in this class.
                    SessionCacheType.SESSION_CACHE_CINEMA -> mSessionData.getSessionsForCinema(request.cinemaId!!.asList())
                    SessionCacheType.SESSION_CACHE_FILM_AT_CINEMA -> mSessionData.getSessionsAtCinemaForFilm(request.cinemaId!!.asList(), request.filmId)

                    SessionCacheType.SESSION_CACHE_DATE -> mSessionData.getSessionsForDateAndCinemaIds(request.start, request.territoryId, businessCalendar, *(request.cinemaId ?: emptyArray()))
                }.toMutableList()
                deferred.resolve(data)

                postGetSessionNotification(sessionCacheType.tag, TaskSuccessState.Finished, Now.get().millis)

                return deferred.promise()
            } else {
                Timber.d("No sessions or cache expired for request: $request")
            }
        }

        // as we hit this point as we either don't have cached data, user has specified
        // not to use cache, or the cached data was invalidated.

        val promise = getSessionsFromApiWithRequest(request, sessionCacheType.tag)
            .then(DoneCallback<List<Session>> { resultListSessions ->
                // store some info about when the cache was set, so that on future requests we can
                // use the cached data, or hit the API.
                val timeout = mTimeoutFactory.start(mConnectivitySettings.dataRefreshMinutes)
                mCacheAge[cacheKey] = timeout
                // Film and cinema fetches also mark the per-session film and cinema keys as fresh,
                // so a later film-at-cinema or cinema lookup covered by this response can be
                // served from the stored data.
                if (sessionCacheType == SessionCacheType.SESSION_CACHE_FILM ||
                    sessionCacheType == SessionCacheType.SESSION_CACHE_CINEMA) {
                    // The territory of the original request is carried into the per-session keys
                    // so they match keys built for the same territory.
                    updateCacheAge(resultListSessions, timeout, request.territoryId)
                }
                if (sessionCacheType == SessionCacheType.SESSION_CACHE_CINEMA) {
                    // A null flag is recorded as false, so a later cinema call with false matches
                    // it while a call with true does not.
                    mPreviousIncludeStartedSessions = includeStartedSessions ?: false
                }
            })
            .then(DoneCallback<List<Session>> { resultListSessions ->
                DeferredObject<List<Session>, VolleyError, TaskSuccessState>().apply { resolve(resultListSessions) }
            })

        // initial or when cache invalidated, cache the promise now for future requests
        mPromiseManager.add(promiseKey, promise)

        // Film and cinema promises are also registered under their type tag, in addition to the
        // query-specific key.
        if (sessionCacheType == SessionCacheType.SESSION_CACHE_FILM ||
            sessionCacheType == SessionCacheType.SESSION_CACHE_CINEMA) {
            mPromiseManager.add(sessionCacheType.tag, promise)
        }

        return promise
    }

    /**
     * Updates cache ages for all specified sessions based on film
     */
    private fun updateCacheAge(list: List<Session>, timeout: Timeout, territoryId: String?) {
        for (session in list) {
            // An empty cinema id is treated as absent, keeping the key consistent with the
            // empty-list rule above.
            val cinemas = session.cinemaId?.takeIf { it.isNotEmpty() }?.let(::listOf)
            val cacheKey = generateCacheKey(film = session.filmId, cinemas = cinemas, territoryId = territoryId)
            mCacheAge[cacheKey] = timeout
        }
    }

    companion object {

        private fun generateCacheKey(film: String? = null,
                                     cinemas: List<String>? = null,
                                     dateTime: DateTime? = null,
                                     includeStartedSessions: Boolean? = null,
                                     territoryId: String? = null): String {
            val parts = mutableListOf<String>()
            film?.let {
                parts += "Film:$it"
            }
            // An empty cinema list adds nothing, so it gives the same key as no list. For film
            // "F1", cinemas ["C1","C2"] and territory "T" the key is
            // "Film:F1_CinemasC1,C2_Territory:T".
            if (!cinemas.isNullOrEmpty()) {
                parts += "Cinemas" + (cinemas.joinToString(","))
            }
            if (dateTime != null) {
                parts += "Datetime:$dateTime"
            }
            includeStartedSessions?.let {
                parts += "Included:$it"
            }
            territoryId?.let {
                parts += "Territory:$it"
            }
            return parts.joinToString(separator = "_")
        }

        private fun generateCacheKey(request: GetSessionsRequest): String {
            return generateCacheKey(
                film = request.filmId,
                cinemas = request.cinemaId?.asList(),
                dateTime = request.start,
                includeStartedSessions = request.includeStartedSessions,
                territoryId = request.territoryId
            )
        }

        private fun groupSessionsByBusinessDay(sessions: List<Session>,
                                               calendar: IBusinessCalendar): List<SessionBusinessDayGroup>
        {

            // group the sessions by business date in a single pass, keeping the order of first appearance
            val dateSessionGroup = mutableMapOf<BusinessDateComponent, MutableList<Session>>()

            sessions.forEach {
                val businessDate = calendar.startOfBusinessDateComponent(it.showtime)
                // Sessions are bucketed by the start of their business day from the calendar, so a
                // late show after midnight can fall into the previous business day when the day
                // start offset is set.
                val list = dateSessionGroup.getOrPut(businessDate) { mutableListOf() }
                list.add(it)
            }

            // sort the sessions within each day by showtime and the days by business day
            return dateSessionGroup.map {
                SessionBusinessDayGroup(
                    businessDay = it.key,
                    sessions = it.value.sortedBy { s -> s.showtime }
                )
            }.sortedBy { it.businessDay }
        }

    }
}
