/*
 * Builds the film list for the selected cinemas and territory, filtered by attributes and sorted
 * by the chosen order, and marks films on the watchlist as bookmarked. It also exposes a separate
 * list of the watchlist's own films. Filter changes and load events from start, refresh or a
 * logout event feed one refresh stream. Each emission replaces the previous film request and
 * yields idle, loading, success or error results. Bookmarking only applies when the watchlist
 * feature, a logged-in member and the watchlist setting all allow it.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.services

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.LoyaltyMemberLoggedOutEvent
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.filter.models.FilterDataModel
import nz.co.garlerex.android.movie.abc.feature.filter.repositories.FilterRepository
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository
import nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListRepository
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.get
import io.reactivex.Completable
import com.squareup.otto.Subscribe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

internal class FilteredFilmsServiceImpl @Inject constructor(internal val filmRepository: FilmRepository,
                                                   bus: BusInterface,
                                                   filterRepository: FilterRepository,
                                                   internal val loyaltyService: LoyaltyService,
                                                   private val watchListRepository: WatchListRepository,
                                                   private val featureManager: FeatureManager,
                                                   private val loyaltySettings: LoyaltySettings,
                                                   private val territorySelectionRepository: TerritorySelectionRepository) : FilteredFilmsService {

	/**
	 * Carries the reload flag: true comes from refresh and false from start. As a PublishSubject
	 * it keeps no value, so emissions made before filteredFilms is subscribed are lost.
	 */
	private val loadEvent: PublishSubject<Boolean> = PublishSubject.create()
	private val filteredRefreshEvent: Observable<Pair<FilterDataModel, Boolean>>
	private val availableWatchListOptionalStream: Observable<Optional<ResultData<List<String>>>>

	override val filteredFilms: Observable<ResultData<List<Film>?>>
	override val watchList: Observable<ResultData<List<Film>?>>

	init {
		bus.register(this)

		val filterStream = filterRepository.getFilter()
			.map { filter: FilterDataModel -> Pair(filter, false) }

		// Plain filter changes never request a reload. Once a load event has arrived, each filter
		// change also emits through the combined branch with the last reload flag, and switchMap
		// keeps only the latest request.
		filteredRefreshEvent = filterStream.mergeWith(
				Observables.combineLatest(
					loadEvent,
					filterRepository.getFilter()
				)
				.map { (reload, filter) -> Pair(filter, reload) }
		)

		// Login state and the watchlist setting are read each time getFeature emits, not on every
		// watchlist update. When any check fails, a single Optional.None turns bookmarking off.
		availableWatchListOptionalStream = featureManager.getFeature(FeatureManager.FeatureType.WATCHLIST).flatMapObservable(
			Function { available: Boolean ->
				if (available && loyaltyService.isMemberLoggedIn() && loyaltySettings.watchlistEnabled()) {
					watchListRepository.watchlist.map { resultData -> resultData.asOptional() }
				} else {
					Observable.just<Optional<ResultData<List<String>>>>(Optional.None)
				}
			}
		)

		// Film results are paired with the watchlist state. Watchlist emissions in the loading
		// state are dropped, while Optional.None passes because its state reads as null.
		val filmsWithWatchList = Observable.combineLatest(
			Observables.combineLatest(
					filteredRefreshEvent,
					territorySelectionRepository.selectedTerritoryId
				)
				.switchMap { (refreshEvent, selectedTerritoryId) ->
					val filter = refreshEvent.first
					val reloadCache = refreshEvent.second
					// The reload flag is inverted into the cache argument, so refresh (true)
					// fetches with false and start (false) fetches with true.
					filmRepository.getFilms(filter.selectedCinemaIds?.toList() ?: emptyList(), !reloadCache, loyaltyService.isMemberLoggedIn())
						.map { films ->
							ResultData<List<Film>?>(
									ResultStateSuccess,
									filterAndSortFilms(films, filter, selectedTerritoryId.get()))
						}
						.toObservable()
						.startWith(ResultData<List<Film>?>(ResultStateLoading, null))
						.onErrorReturn { throwable ->
							ResultData<List<Film>?>(ResultStateError(throwable), null) }
				}
				.startWith(ResultData<List<Film>?>(ResultStateIdle, null)),
			availableWatchListOptionalStream
				.filter { it.get()?.state != ResultStateLoading },
			BiFunction { films: ResultData<List<Film>?>, watchListEligible: Optional<ResultData<List<String>>> ->
				val watchListAvailable = watchListEligible.get() != null
				// When the watchlist has no data yet, nothing matches and every film gets
				// isBookmarked false.
				val watchListIds = watchListEligible.get()?.data ?: emptyList()

				if (watchListAvailable) {
					// apply changes the Film objects the repository returned, so the bookmark flag
					// is set on those same instances.
					ResultData(films.state, films.data?.map { film ->
						film.apply { isBookmarked = watchListIds.contains(film.id) }
					})
				} else films
			}
		)

		// publish the combined stream so that all subscribers share it
		// Every subscriber of filteredFilms shares the same upstream subscription instead of
		// triggering its own getFilms call.
		filteredFilms = filmsWithWatchList.publish()
			.refCount()
			.doOnSubscribe { Timber.d("subscribe subscribe") }

		// Loads films for all cinemas, using the cache, each time watchlist availability or the
		// territory changes. Each watchlist id is then resolved against films in the territory.
		watchList = Observables.combineLatest(
				availableWatchListOptionalStream,
				territorySelectionRepository.selectedTerritoryId
			)
			.flatMapSingle { (watchListEligible, currentTerritoryId) ->
				filmRepository.getFilms(emptyList(), true, loyaltyService.isMemberLoggedIn())
					.map { films ->
						val watchlistIds = watchListEligible.get() ?: ResultData(ResultStateSuccess, emptyList<String>())
						// The output follows the watchlist's id order. Ids with no matching film
						// in the territory are dropped by mapNotNull.
						val watchListFilms = watchlistIds.data?.mapNotNull { id ->
							films.filter { film ->
								currentTerritoryId.get()
									?.let { film.regionCode == it || film.regionCode == null }
									?: true
							}.firstOrNull { film ->
								film.id == id
							}?.apply {
								isBookmarked = true
							}
						} ?: emptyList()
						// Carries the watchlist's own state, so a loading or error watchlist
						// passes that state on alongside whatever films were found.
						ResultData<List<Film>?>(watchlistIds.state, watchListFilms)
					}
					.onErrorReturn { throwable ->
						ResultData<List<Film>?>(ResultStateError(throwable), null) }
			}
	}

	/**
	 * Applies territory first, then attributes, then sort. A film passes the territory check when
	 * its regionCode equals the territory or is null. For example, with territory "A", films in
	 * "A" or with no region are kept and films in "B" are dropped. A null territory keeps all
	 * films.
	 */
	internal fun filterAndSortFilms(films: List<Film>, filter: FilterDataModel, currentTerritoryId: String?): List<Film> {
		if (films.isEmpty()) {
			return emptyList()
		}

		val filmsByTerritory = films.filter { film ->
			currentTerritoryId
				?.let { film.regionCode == it || film.regionCode == null }
				?: true
		}
		return filmsByTerritory.filter { film -> filterByAttributes(film, filter.attributeShortNames?.toSet()) }
			.let { sortFilms(it, filter.sortingType) }
	}

	/**
	 * A film passes if any of its cinema links has any selected short name. For example, with the
	 * selection {"3D"}, links [["VIP"], ["3D", "IMAX"]] pass. A null or empty selection lets every
	 * film through.
	 */
	private fun filterByAttributes(film: Film, attributes: Set<String>?): Boolean {
		if (attributes.isNullOrEmpty()) {
			return true
		}

		if (film.cinemaAttributeLinks.isEmpty()) {
			return false
		}

		return film
			.cinemaAttributeLinks
			.firstOrNull { cinemaLink ->
				cinemaLink
					.attributeShortNames
					.firstOrNull { shortName -> attributes.contains(shortName) } != null
			} != null
	}

	/**
	 * Titles are compared lower-cased and trimmed, so " Zoo" sorts as "zoo". A null order, or any
	 * order not handled here, keeps the repository order.
	 */
	private fun sortFilms(films: List<Film>, sortOrder: FilmSortOrder?): List<Film> {
		sortOrder ?: return films

		return when (sortOrder) {
			// Ties on displaySequence are broken by title.
			FilmSortOrder.SEQUENCE -> {
				films.sortedWith(
					compareBy<Film>(
						Film::displaySequence
					)
						.thenBy { it.title.toLowerCase().trim() }
				)
			}

			FilmSortOrder.ALPHA_A_Z -> {
				// sort by Title
				films.sortedBy { it.title.toLowerCase().trim() }
			}
			FilmSortOrder.ALPHA_Z_A -> {
				// sort by Title
				films.sortedByDescending { it.title.toLowerCase().trim() }
			}
			// Films with equal opening dates fall back to ascending title.
			FilmSortOrder.RELEASE_DATE_NEWEST_FIRST -> {
				// sort by Release Date
				val comparator = compareByDescending<Film>(Film::openingDate)
					.thenBy { it.title.toLowerCase().trim() }
				films.sortedWith(comparator)
			}

			else -> films
		}
	}

	/**
	 * Any failure from the repository is replaced with WatchListFailedAddError, so callers see one
	 * error type.
	 */
	override fun addToWatchList(filmId: String) =
		watchListRepository
			.add(filmId)
			.onErrorResumeNext { Completable.error(WatchListFailedAddError()) }

	/**
	 * Otto calls this when a member logs out, forcing a reload with the new login state.
	 */
	@Subscribe
	fun onLoyaltyMemberLoggedOut(event: LoyaltyMemberLoggedOutEvent) =
		refresh()

	/**
	 * Requests a reload through the film stream and clears the repository cache.
	 */
	override fun refresh() {
		loadEvent.onNext(true)
		filmRepository.clearCache()
	}

	/**
	 * Repeats the availability checks from the watchlist stream before asking the repository to
	 * reload. A failed feature lookup is only logged.
	 */
	override fun refreshWatchlist() {
		featureManager.getFeature(FeatureManager.FeatureType.WATCHLIST).subscribeBy(
			{
				// Positional subscribeBy arguments for a Single are onError, then onSuccess.
				Timber.e(it)
			},
			{ available: Boolean ->
				if (available && loyaltyService.isMemberLoggedIn() && loyaltySettings.watchlistEnabled()) {
					watchListRepository.refresh()
				}
			}
		)
	}

	/**
	 * Failures are replaced with WatchListFailedRemoveError.
	 */
	override fun removeFromWatchList(filmId: String) =
		watchListRepository
			.remove(filmId)
			.onErrorResumeNext { Completable.error(WatchListFailedRemoveError()) }

	/**
	 * Emits a load event that lets getFilms use its cache.
	 */
	override fun start() =
		loadEvent.onNext(false)
}
