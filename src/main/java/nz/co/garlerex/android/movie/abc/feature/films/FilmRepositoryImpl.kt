/*
 * Fetches films from the mobile API, saves them to FilmStorage and publishes their state through
 * two BehaviorSubjects, one for the unfiltered list and one for the latest cinema-filtered list. A
 * list of cinema IDs becomes a key (sorted IDs as JSON, or null for all films), and that key picks
 * the subject, the CacheAge entry and the storage bucket. Cached reads check CacheAge first and
 * fall back to the API when the cache is stale or empty. Each API fetch emits Loading, then
 * Success or Error, on the subject for its key. The synchronous lookups only read the subjects'
 * latest values.
 */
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

import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.feature.films.FilmStorage
import nz.co.garlerex.android.movie.abc.feature.films.FilmStorageModel
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Manages business logic for film data.
 * Fetches data from the API and keeps it in local storage.
 */
class FilmRepositoryImpl @Inject constructor(
  private val mobileApi: MobileApi,
  private val connectivitySettings: ConnectivitySettings,
  private val userSessionManager: UserSessionManager,
  private val mappingService: MappingService,
  private val timeoutFactory: TimeoutFactory,
  private val filmStorage: FilmStorage) : FilmRepository {

  /**
   * CacheAge key used when no cinema IDs are given, that is when cinemasKey is null.
   */
  private val CACHE_KEY_ALL_FILMS = "AllFilms"

  /**
   * Tracks freshness per key; because every API response clears it before recording its own key,
   * only the key fetched last is fresh afterwards.
   */
  private val cacheAge = CacheAge()

  /**
   * Latest state of the cinema-filtered fetch; new subscribers receive the current value at once,
   * starting as Idle with null data.
   */
  private val filmsByCinemasSubject: BehaviorSubject<ResultData<List<Film>?>> =
    BehaviorSubject.createDefault(ResultData(ResultStateIdle, null))
  private val unfilteredFilmsSubject: BehaviorSubject<ResultData<List<Film>?>> =
    BehaviorSubject.createDefault(ResultData(ResultStateIdle, null))

  /**
   * Key last set by getFilmsForCinemas and read by getFilmsForCinema; while it is null,
   * getFilmsForCinema reads the all-films cache.
   */
  private var currentCinemasKey: String? = null

  // region /// PUBLIC API ///

  override fun getFilms(cinemaIds: List<String>, useCache: Boolean, loggedIn: Boolean): Single<List<Film>> {
    // Sorting makes the key independent of order: ["b","a"] and ["a","b"] both give the same JSON.
    // An empty list gives null, which means all films.
    val cinemasKey = if (cinemaIds.isEmpty()) null else Gson().toJson(cinemaIds.sorted())
    return if (useCache) {
      getFilms(cinemasKey, loggedIn)
    } else {
      getFilmsFromApi(cinemasKey, loggedIn)
    }
  }

  override fun getAllFilms(): Single<List<Film>> {
    return filmStorage.getAllFilms()
      .map({ it.map { convertStorageModelToDomainModel(it) } })
  }

  override fun getFilmById(filmId: String): Single<Film> {
    return filmStorage.getFilmById(filmId)
      .map({ convertStorageModelToDomainModel(it) })
  }

  override fun getFilmForHoCode(filmHoCode: String): Film? {
    // Looks only in the latest unfiltered list, so it returns null before that list has loaded or
    // when no film matches.
    return unfilteredFilmsSubject.value?.data?.filter { it.hoCode == filmHoCode }?.firstOrNull()
  }

  /**
   * Searches the unfiltered list first.
   */
  override fun getFilmForId(filmId: String): Film? {
    // then the films of the cinemas loaded last (an invite loads only its cinema's)
    return unfilteredFilmsSubject.value?.data?.filter { it.id == filmId }?.firstOrNull()
      ?: filmsByCinemasSubject.value?.data?.filter { it.id == filmId }?.firstOrNull()
  }

  override fun getFilmsForCinema(cinemaId: String?): Single<List<Film>> {
    if (cinemaId == null) {
      return Single.error(Throwable("Cinema ID cannot be null"))
    }
    // Reads the cache for the last key set by getFilmsForCinemas. If that cache is stale, empty or
    // lacks this cinema, it uses every stored film, and the final filter keeps only films listing
    // cinemaId.
    return getFilmsFromCache(currentCinemasKey)
      .flatMap {
        if (it.isNullOrEmpty() || !it.any { it.cinemaIds.contains(cinemaId) }) {
          getAllFilms()
        } else {
          Single.just(it)
        }
      }
      .map { it.filter { it.cinemaIds.contains(cinemaId) } }
  }

  override fun getFilmsForCinemas(cinemaIds: List<String>): Observable<ResultData<List<Film>?>> {
    if (cinemaIds.isEmpty()) {
      // Returns the subject without starting a fetch; a fetch with an empty cinema list is what
      // fills it.
      return unfilteredFilmsSubject
    }
    val cinemasKey = Gson().toJson(cinemaIds.sorted())
    // A changed key resets the subject to Idle with null data, so subscribers never see films from
    // the previous cinema set; no fetch starts here.
    if (cinemasKey != currentCinemasKey) {
      filmsByCinemasSubject.onNext(ResultData(ResultStateIdle, null))
      currentCinemasKey = cinemasKey
    }
    return filmsByCinemasSubject
  }

  /**
   * With cinemaId "c1", it filters the filtered list for "c1", and if that gives nothing it
   * filters the unfiltered list, or returns an empty list. allFilms is therefore non-null whenever
   * cinemaId is non-null, so the last return is reached only for a null cinemaId and then gives
   * the whole unfiltered list.
   */
  override fun getFilmsForCinemaSync(cinemaId: String?): List<Film> {
    var allFilms: List<Film>? = null
    cinemaId?.let {
      allFilms = filmsByCinemasSubject.value?.data
        ?.filter { it.cinemaIds.contains(cinemaId) }
        .let {
          if (it.isNullOrEmpty()) {
            return@let unfilteredFilmsSubject.value?.data?.filter { it.cinemaIds.contains(cinemaId) } ?: listOf()
          }
          it
        }
      if (allFilms != null) {
        return allFilms as List<Film>
      }
    }
    return unfilteredFilmsSubject.value?.data ?: listOf()
  }

  override fun refreshFilmList(cinemaIds: List<String>, loggedIn: Boolean): Completable {
    val cinemasKey = if (cinemaIds.isEmpty()) null else Gson().toJson(cinemaIds.sorted())
    // Skips the cache. Only the side effects matter here: storage, CacheAge and the subjects are
    // updated, and the film list is discarded.
    return getFilmsFromApi(cinemasKey, loggedIn).ignoreElement()
  }

  /**
   * Clears only freshness records; stored films and subject values stay.
   */
  override fun clearCache() {
    clearGetFilmsCache()
  }

  // endregion

  // region /// PRIVATE API ///

  private fun getFilms(cinemasKey: String?, loggedIn: Boolean): Single<List<Film>> {
    // A storage error is turned into an empty list, so both a failed read and an empty cache lead
    // to an API fetch, even when the cache is fresh but holds no films.
    return getFilmsFromCache(cinemasKey)
      .onErrorReturn { listOf() }
      .flatMap {
        if (it.isNotEmpty()) {
          Single.just(it)
        } else {
          getFilmsFromApi(cinemasKey, loggedIn)
        }
      }
  }

  private fun getFilmsFromApi(cinemasKey: String?, loggedIn: Boolean): Single<List<Film>> {
    val request = if (cinemasKey != null) {
      // The key is decoded back into the cinema ID list it was built from.
      createGetFilmsRequest(Gson().fromJson(cinemasKey, object : TypeToken<List<String>>() {}.type))
    } else {
      createGetAllFilmsRequest()
    }
    val observable = if (loggedIn) {
      // The call runs inside sendWithUserSessionIdRetry, which passes the session whose ID is
      // written onto the request.
      userSessionManager.sendWithUserSessionIdRetry {
        request.userSessionId = it.userSessionId
        mobileApi.getFilms(request)
      }
    } else {
      mobileApi.getFilms(request)
    }
    return observable
      .map { responses ->
        clearGetFilmsCache()
        Timber.d("Got %d films", responses.size)
        responses
          .mapNotNull { mappingService.mapFilm(it) }
          .toList()
      }
      .doOnSubscribe {
        // Loading keeps the previous data, or an empty list, so observers can go on showing it
        // while the fetch runs.
        if (cinemasKey == null) {
          unfilteredFilmsSubject.onNext(
            ResultData(
              ResultStateLoading,
              unfilteredFilmsSubject.value?.data ?: listOf()
            )
          )
        } else {
          filmsByCinemasSubject.onNext(
            ResultData(
              ResultStateLoading,
              filmsByCinemasSubject.value?.data ?: listOf()
            )
          )
        }
      }
      .doOnSuccess { films ->
        cacheAge.put(cinemasKey
          ?: CACHE_KEY_ALL_FILMS, timeoutFactory.start(connectivitySettings.dataRefreshMinutes))

        // The save is subscribed to separately, so the Success state is emitted without waiting
        // for it. A save failure is only logged and does not fail the returned Single.
        filmStorage.addFilms(films.map { convertDomainModelToStorageModel(it) }, cinemasKey)
          .subscribeBy(onError = { error -> Timber.e("Error saving films: " + error) })

        if (cinemasKey == null) {
          unfilteredFilmsSubject.onNext(ResultData(ResultStateSuccess, films))
        } else {
          filmsByCinemasSubject.onNext(ResultData(ResultStateSuccess, films))
        }
      }
      .doOnError { t ->
        if (cinemasKey == null) {
          // Error states carry null data, dropping any films shown during Loading.
          unfilteredFilmsSubject.onNext(ResultData(ResultStateError(t), null))
        } else {
          filmsByCinemasSubject.onNext(ResultData(ResultStateError(t), null))
        }
      }
  }

  private fun getFilmsFromCache(cinemasKey: String?): Single<List<Film>> {
    // Freshness is judged per key against dataRefreshMinutes.
    val isCacheFresh = cacheAge.isFresh(
      cinemasKey ?: CACHE_KEY_ALL_FILMS,
      connectivitySettings.dataRefreshMinutes)
    return if (!isCacheFresh) {
      // A stale key clears all freshness entries and returns an empty list, which callers treat as
      // a cache miss; stored films are not deleted.
      clearCache()
      Single.just(listOf<Film>())
    } else if (cinemasKey != null) {
      filmStorage.getFilmsForCinemasKey(cinemasKey)
        .map({ it.map { convertStorageModelToDomainModel(it) } })
    } else getAllFilms()
  }

  private fun clearGetFilmsCache() {
    cacheAge.clear()
  }

  private fun createGetAllFilmsRequest(): GetFilmsRequest {
    val request = GetFilmsRequest()
    // Without cinemaId set, the request asks for films from every cinema.
    request.salesChannel = connectivitySettings.clientClass
    return request
  }

  private fun createGetFilmsRequest(cinemaIds: List<String>): GetFilmsRequest {
    val request = GetFilmsRequest()
    request.cinemaId = cinemaIds.toTypedArray()
    request.salesChannel = connectivitySettings.clientClass
    return request
  }

  /**
   * Dates are stored as epoch milliseconds, and lists and nested objects as JSON strings;
   * convertStorageModelToDomainModel reverses each field.
   */
  private fun convertDomainModelToStorageModel(film: Film): FilmStorageModel {
    val gson = Gson()
    val storageModel = FilmStorageModel(film.id, film.title)
    storageModel.hoCode = film.hoCode
    storageModel.hopk = film.hopk
    storageModel.rating = film.rating
    storageModel.ratingDescription = film.ratingDescription
    storageModel.websiteUrl = film.websiteUrl
    storageModel.runTime = film.runTime
    storageModel.displaySequence = film.displaySequence
    storageModel.openingDate = film.openingDate?.millis
    storageModel.advanceBookingDate = film.advanceBookingDate?.millis
    storageModel.genreName = film.genreName
    storageModel.customerRating = gson.toJson(film.customerRating)
    storageModel.directors = gson.toJson(film.directors)
    storageModel.actors = gson.toJson(film.actors)
    storageModel.cinemaIds = gson.toJson(film.cinemaIds)
    storageModel.twitterTag = film.twitterTag
    storageModel.synopsis = film.synopsis
    storageModel.trailerUrl = film.trailerUrl
    storageModel.customerTrailerRating = gson.toJson(film.customerTrailerRating)
    storageModel.cinemaAttributeLinks = gson.toJson(film.cinemaAttributeLinks)
    storageModel.averageRating = film.averageRating
    storageModel.landscapePosterUrl = film.landscapePosterUrl
    storageModel.landscapeFallbackUrl = film.landscapeFallbackUrl
    storageModel.censorRatingCdnUrl = gson.toJson(film.censorRatingCdnUrl)
    storageModel.regionCode = film.regionCode
    return storageModel
  }

  private fun convertStorageModelToDomainModel(storageModel: FilmStorageModel): Film {
    val gson = Gson()
    val film = Film(storageModel.id, storageModel.title)
    film.hoCode = storageModel.hoCode
    film.hopk = storageModel.hopk
    film.rating = storageModel.rating
    film.ratingDescription = storageModel.ratingDescription
    film.websiteUrl = storageModel.websiteUrl
    film.runTime = storageModel.runTime
    film.displaySequence = storageModel.displaySequence
    film.openingDate = storageModel.openingDate?.let { DateTime(it) }
    film.advanceBookingDate = storageModel.advanceBookingDate?.let { DateTime(it) }
    film.genreName = storageModel.genreName
    film.customerRating = gson.fromJson<Film.RatingStatistics>(storageModel.customerRating, Film.RatingStatistics::class.java)
    // Gson returns null for a null string, so missing arrays become empty arrays, while single
    // objects such as customerRating stay null.
    film.directors = gson.fromJson(storageModel.directors, Array<String>::class.java) ?: emptyArray()
    film.actors = gson.fromJson(storageModel.actors, Array<String>::class.java) ?: emptyArray()
    film.cinemaIds = gson.fromJson(storageModel.cinemaIds, Array<String>::class.java) ?: emptyArray()
    film.twitterTag = storageModel.twitterTag
    film.synopsis = storageModel.synopsis
    film.trailerUrl = storageModel.trailerUrl
    film.customerTrailerRating = gson.fromJson<Film.LikeStatistics>(storageModel.customerTrailerRating, Film.LikeStatistics::class.java)
    film.cinemaAttributeLinks = gson.fromJson<Array<Film.CinemaAttributeLink>>(storageModel.cinemaAttributeLinks, Array<Film.CinemaAttributeLink>::class.java)
      ?: emptyArray()
    film.averageRating = storageModel.averageRating
    film.landscapePosterUrl = storageModel.landscapePosterUrl
    film.landscapeFallbackUrl = storageModel.landscapeFallbackUrl
    film.censorRatingCdnUrl = gson.fromJson(storageModel.censorRatingCdnUrl, CdnUrl::class.java)
    film.regionCode = storageModel.regionCode
    return film
  }

  // endregion
}
