package nz.co.garlerex.android.movie.abc.feature.films

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import nz.co.garlerex.android.movie.abc.appservice.CacheAge
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithUserSessionIdRetry
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.service.MappingService
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory
import nz.co.garlerex.android.movie.mobileApi.models.GetFilmsRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi

import unnamed.cq3
import unnamed.de2
import unnamed.ee3
import unnamed.fe3
import unnamed.fg2
import unnamed.ih2
import unnamed.ol2
import unnamed.on2
import unnamed.se2
import unnamed.sn2
import unnamed.tl2
import unnamed.wg3
import unnamed.yn2
import unnamed.ze2

/**
 * Manages business logic for film data.
 * Fetches data from the API and keeps it in local storage.
 */
class FilmRepositoryImpl @yn2 constructor(
  private val mobileApi: MobileApi,
  private val connectivitySettings: ConnectivitySettings,
  private val userSessionManager: UserSessionManager,
  private val mappingService: MappingService,
  private val timeoutFactory: TimeoutFactory,
  private val filmStorage: ee3) : FilmRepository {

  private val CACHE_KEY_ALL_FILMS = "AllFilms"

  private val cacheAge = CacheAge()

  private val filmsByCinemasSubject: sn2<ResultData<List<Film>>> =
    sn2.R(ResultData(ResultStateIdle, null))
  private val unfilteredFilmsSubject: sn2<ResultData<List<Film>>> =
    sn2.R(ResultData(ResultStateIdle, null))

  private var currentCinemasKey: String? = null

  // region /// PUBLIC API ///

  override fun getFilms(cinemaIds: List<String>, useCache: Boolean, loggedIn: Boolean): ze2<List<Film>> {
    // The key is the sorted id list as JSON, so the same cinemas in any order share one cache
    // entry and subject; for ["B","A"] it is ["A","B"]. An empty list means all films and uses the
    // null key.
    val cinemasKey = if (cinemaIds.isEmpty()) null else Gson().toJson(cinemaIds.sorted())
    return if (useCache) {
      getFilms(cinemasKey, loggedIn)
    } else {
      getFilmsFromApi(cinemasKey, loggedIn)
    }
  }

  override fun getAllFilms(): ze2<List<Film>> {
    return filmStorage.getAllFilms()
      .n({ it.map { convertStorageModelToDomainModel(it) } })
  }

  override fun getFilmById(filmId: String): ze2<Film> {
    return filmStorage.getFilmById(filmId)
      .n({ convertStorageModelToDomainModel(it) })
  }

  override fun getFilmForHoCode(filmHoCode: String): Film? {
    return unfilteredFilmsSubject.S()?.data?.filter { it.hoCode == filmHoCode }?.firstOrNull()
  }

  override fun getFilmForId(filmId: String): Film? {
    return unfilteredFilmsSubject.S()?.data?.filter { it.id == filmId }?.firstOrNull()
  }

  override fun getFilmsForCinema(cinemaId: String?): ze2<List<Film>> {
    if (cinemaId == null) {
      return ol2<List<Film>>(
        fg2.j(Throwable("Cinema ID cannot be null"))
      )
    }
    return getFilmsFromCache(currentCinemasKey)
      .k {
        // Falls back to stored films when the cached set for the current cinemas is empty or has
        // no film shown at this cinema.
        if (it.isNullOrEmpty() || !it.any { it.cinemaIds.contains(cinemaId) }) {
          getAllFilms()
        } else {
          tl2(it)
        }
      }
      .n { it.filter { it.cinemaIds.contains(cinemaId) } }
  }

  override fun getFilmsForCinemas(cinemaIds: List<String>): se2<ResultData<List<Film>>> {
    if (cinemaIds.isEmpty()) {
      // An empty list means no cinema filter, so the unfiltered subject is returned and the
      // current key is left as it is.
      return unfilteredFilmsSubject
    }
    // Must match the key built in getFilms, or a fetch for these cinemas would never be seen as
    // current and the subject would be reset to idle.
    val cinemasKey = Gson().toJson(cinemaIds.sorted())
    // Switching to another cinema set resets the shared subject to idle, so observers do not see
    // films for the previous set.
    if (cinemasKey != currentCinemasKey) {
      filmsByCinemasSubject.onNext(ResultData(ResultStateIdle, null))
      currentCinemasKey = cinemasKey
    }
    return filmsByCinemasSubject
  }

  override fun getFilmsForCinemaSync(cinemaId: String?): List<Film> {
    var allFilms: List<Film>? = null
    cinemaId?.let {
      // Films come from the per-cinema subject first, then from the unfiltered list when none
      // match this cinema.
      allFilms = filmsByCinemasSubject.S()?.data
        ?.filter { it.cinemaIds.contains(cinemaId) }
        .let {
          if (it.isNullOrEmpty()) {
            return@let unfilteredFilmsSubject.S()?.data?.filter { it.cinemaIds.contains(cinemaId) } ?: listOf()
          }
          it
        }
      if (allFilms != null) {
        return allFilms as List<Film>
      }
    }
    // Without a cinema id the whole unfiltered list is returned, or an empty list if nothing has
    // loaded yet.
    return unfilteredFilmsSubject.S()?.data ?: listOf()
  }

  override fun refreshFilmList(cinemaIds: List<String>, loggedIn: Boolean): de2 {
    val cinemasKey = if (cinemaIds.isEmpty()) null else Gson().toJson(cinemaIds.sorted())
    return ih2(getFilmsFromApi(cinemasKey, loggedIn))
  }

  override fun clearCache() {
    clearGetFilmsCache()
  }

  // endregion

  // region /// PRIVATE API ///

  private fun getFilms(cinemasKey: String?, loggedIn: Boolean): ze2<List<Film>> {
    return getFilmsFromCache(cinemasKey)
      .p { throwable -> ze2.m(listOf<Film>()) }
      .k {
        if (it.isNotEmpty()) {
          tl2(it)
        } else {
          getFilmsFromApi(cinemasKey, loggedIn)
        }
      }
  }

  private fun getFilmsFromApi(cinemasKey: String?, loggedIn: Boolean): ze2<List<Film>> {
    val request = if (cinemasKey != null) {
      // Rebuilds the id list from the JSON cache key, so the key must stay a JSON array of
      // strings.
      createGetFilmsRequest(Gson().fromJson(cinemasKey, object : TypeToken<List<String>>() {}.type))
    } else {
      createGetAllFilmsRequest()
    }
    val observable = if (loggedIn) {
      // Logged-in requests carry the user session id and go through the helper that retries with a
      // session.
      sendWithUserSessionIdRetry(userSessionManager) {
        request.userSessionId = it.userSessionId
        mobileApi.getFilms(request)
      }
    } else {
      mobileApi.getFilms(request)
    }
    return observable
      .n { responses ->
        clearGetFilmsCache()
        cq3.d.d("Got %d films", responses.size)
        responses
          .mapNotNull { mappingService.mapFilm(it) }
          .toList()
      }
      .h {
        if (cinemasKey == null) {
          // Loading keeps the films already shown so the list does not go blank while refreshing.
          unfilteredFilmsSubject.onNext(
            ResultData(
              ResultStateLoading,
              unfilteredFilmsSubject.S()?.data ?: listOf()
            )
          )
        } else {
          filmsByCinemasSubject.onNext(
            ResultData(
              ResultStateLoading,
              filmsByCinemasSubject.S()?.data ?: listOf()
            )
          )
        }
      }
      .i { films ->
        cacheAge.put(cinemasKey
          ?: CACHE_KEY_ALL_FILMS, timeoutFactory.start(connectivitySettings.dataRefreshMinutes))

        // The save runs on its own; a storage error is only logged and the success state below is
        // still published.
        on2.a(filmStorage.a(films.map { convertDomainModelToStorageModel(it) }, cinemasKey),
          { error -> cq3.d.e("Error saving films: " + error) }, {})

        if (cinemasKey == null) {
          unfilteredFilmsSubject.onNext(ResultData(ResultStateSuccess, films))
        } else {
          filmsByCinemasSubject.onNext(ResultData(ResultStateSuccess, films))
        }
      }
      .f { t ->
        if (cinemasKey == null) {
          // An error state carries null data, so any films shown before are dropped.
          unfilteredFilmsSubject.onNext(ResultData(ResultStateError(t), null))
        } else {
          filmsByCinemasSubject.onNext(ResultData(ResultStateError(t), null))
        }
      }
  }

  private fun getFilmsFromCache(cinemasKey: String?): ze2<List<Film>> {
    val isCacheFresh = cacheAge.isFresh(
      cinemasKey ?: CACHE_KEY_ALL_FILMS,
      connectivitySettings.dataRefreshMinutes)
    // A stale entry clears the whole cache and yields an empty list, which getFilms treats as a
    // reason to call the API.
    return if (!isCacheFresh) {
      clearCache()
      ze2.m(listOf<Film>())
    } else if (cinemasKey != null) {
      filmStorage.b(cinemasKey)
        .n({ it.map { convertStorageModelToDomainModel(it) } })
    } else getAllFilms()
  }

  private fun clearGetFilmsCache() {
    cacheAge.clear()
  }

  private fun createGetAllFilmsRequest(): GetFilmsRequest {
    val request = GetFilmsRequest()
    request.salesChannel = connectivitySettings.clientClass
    return request
  }

  private fun createGetFilmsRequest(cinemaIds: List<String>): GetFilmsRequest {
    val request = GetFilmsRequest()
    request.cinemaId = cinemaIds.toTypedArray()
    request.salesChannel = connectivitySettings.clientClass
    return request
  }

  private fun convertDomainModelToStorageModel(film: Film): fe3 {
    val gson = Gson()
    val storageModel = fe3(film.id, film.title)
    storageModel.c = film.hoCode
    storageModel.d = film.hopk
    storageModel.e = film.rating
    storageModel.f = film.ratingDescription
    storageModel.g = film.websiteUrl
    storageModel.h = film.runTime
    storageModel.i = film.displaySequence
    // Dates are stored as epoch milliseconds and rebuilt from them when read back.
    storageModel.j_2 = film.openingDate?.millis
    storageModel.k = film.advanceBookingDate?.millis
    storageModel.l = film.genreName
    // List and object fields are stored as JSON strings; convertStorageModelToDomainModel parses
    // the same fields back.
    storageModel.m = gson.toJson(film.customerRating)
    storageModel.n = gson.toJson(film.directors)
    storageModel.o = gson.toJson(film.actors)
    storageModel.p = gson.toJson(film.cinemaIds)
    storageModel.q = film.twitterTag
    storageModel.r = film.synopsis
    storageModel.s = film.trailerUrl
    storageModel.t = gson.toJson(film.customerTrailerRating)
    storageModel.u = gson.toJson(film.cinemaAttributeLinks)
    storageModel.v = film.averageRating
    storageModel.w = film.landscapePosterUrl
    storageModel.x = film.landscapeFallbackUrl
    storageModel.y = gson.toJson(film.censorRatingCdnUrl)
    storageModel.z = film.regionCode
    return storageModel
  }

  private fun convertStorageModelToDomainModel(storageModel: fe3): Film {
    val gson = Gson()
    val film = Film(storageModel.a, storageModel.b)
    film.hoCode = storageModel.c
    film.hopk = storageModel.d
    film.rating = storageModel.e
    film.ratingDescription = storageModel.f
    film.websiteUrl = storageModel.g
    film.runTime = storageModel.h
    film.displaySequence = storageModel.i
    film.openingDate = storageModel.j_2?.let { wg3(it) }
    film.advanceBookingDate = storageModel.k?.let { wg3(it) }
    film.genreName = storageModel.l
    film.customerRating = gson.fromJson<Film.RatingStatistics>(storageModel.m, Film.RatingStatistics::class.java)
    // A null JSON value parses to null, so arrays fall back to empty ones; the single objects may
    // stay null.
    film.directors = gson.fromJson(storageModel.n, Array<String>::class.java) ?: emptyArray()
    film.actors = gson.fromJson(storageModel.o, Array<String>::class.java) ?: emptyArray()
    film.cinemaIds = gson.fromJson(storageModel.p, Array<String>::class.java) ?: emptyArray()
    film.twitterTag = storageModel.q
    film.synopsis = storageModel.r
    film.trailerUrl = storageModel.s
    film.customerTrailerRating = gson.fromJson<Film.LikeStatistics>(storageModel.t, Film.LikeStatistics::class.java)
    film.cinemaAttributeLinks = gson.fromJson<Array<Film.CinemaAttributeLink>>(storageModel.u, Array<Film.CinemaAttributeLink>::class.java)
      ?: emptyArray()
    film.averageRating = storageModel.v
    film.landscapePosterUrl = storageModel.w
    film.landscapeFallbackUrl = storageModel.x
    film.censorRatingCdnUrl = gson.fromJson(storageModel.y, CdnUrl::class.java)
    film.regionCode = storageModel.z
    return film
  }

  // endregion
}
