package nz.co.garlerex.android.movie.abc.feature.filter.services

import com.google.inject.Inject
import java.util.concurrent.atomic.AtomicReference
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
import unnamed.fh2
import unnamed.hk2
import unnamed.ui2
import com.squareup.otto.Subscribe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class FilteredFilmsServiceImpl @Inject constructor(internal val filmRepository: FilmRepository,
                                                   bus: BusInterface,
                                                   filterRepository: FilterRepository,
                                                   internal val loyaltyService: LoyaltyService,
                                                   private val watchListRepository: WatchListRepository,
                                                   private val featureManager: FeatureManager,
                                                   private val loyaltySettings: LoyaltySettings,
                                                   private val territorySelectionRepository: TerritorySelectionRepository) : FilteredFilmsService {

	private val loadEvent: PublishSubject<Boolean> = PublishSubject.create()
	private val filteredRefreshEvent: Observable<Pair<FilterDataModel, Boolean>>
	private val availableWatchListOptionalStream: Observable<Optional<ResultData<List<String>>>>

	override val filteredFilms: Observable<ResultData<List<Film>>>
	override val watchList: Observable<ResultData<List<Film>>>

	init {
		bus.register(this)

		val filterStream = filterRepository.filter
			.y { filter: FilterDataModel -> Pair(filter, false) }

		// The plain filter stream is merged with the load-event pairing, so a filter change alone
		// emits (filter, false) and each load event re-emits with the latest filter and its flag.
		filteredRefreshEvent = filterStream.A(
				bn2.e0(
					loadEvent,
					filterRepository.filter
				)
				.y { (reload, filter) -> Pair(filter, reload) }
		)

		availableWatchListOptionalStream = ui2(
			featureManager.getFeature(FeatureManager.FeatureType.WATCHLIST),
			Function { available: Boolean ->
				if (available && loyaltyService.isMemberLoggedIn && loyaltySettings.watchlistEnabled()) {
					// Only when the feature is on, a member is logged in and settings enable the
					// watchlist does this follow the repository; otherwise it emits None, which
					// downstream treats as "no bookmarks".
					watchListRepository.watchlist.y { resultData -> resultData.asOptional() }
				} else {
					Observable.x<Optional<ResultData<List<String>>>>(Optional.None)
				}
			}
		)

		val filmsWithWatchList = Observable.e(
			Observables.a_4.a(
					filteredRefreshEvent,
					territorySelectionRepository.selectedTerritoryId
				)
				.L { (refreshEvent, selectedTerritoryId) ->
					val filter = refreshEvent.first
					val reloadCache = refreshEvent.second
					// reloadCache is negated here: a start() event (false) lets getFilms use the
					// cache, while refresh() (true) asks it to skip the cache.
					filmRepository.getFilms(filter.selectedCinemaIds?.toList() ?: emptyList(), !reloadCache, loyaltyService.isMemberLoggedIn)
						.n { films ->
							ResultData(
									ResultStateSuccess,
									filterAndSortFilms(films, filter, selectedTerritoryId.get()))
						}
						.w()
						.F(ResultData(ResultStateLoading, null))
						.C { throwable ->
							ResultData(ResultStateError(throwable), null) }
				}
				.F(ResultData(ResultStateIdle, null)),
			availableWatchListOptionalStream
				.q { it.get()?.state != ResultStateLoading },
			BiFunction { films: ResultData<List<Film>>, watchListEligible: Optional<ResultData<List<String>>> ->
				val watchListAvailable = watchListEligible.get() != null
				// A present but still-empty result yields no ids, so every film is marked not
				// bookmarked rather than left untouched.
				val watchListIds = watchListEligible.get()?.data ?: emptyList()

				if (watchListAvailable) {
					// apply mutates the shared Film instances in place, so bookmarked flags
					// persist on the objects the repository hands out and are overwritten on the
					// next emission.
					ResultData(films.state, films.data?.map { film ->
						film.apply { bookmarked = watchListIds.contains(film.id) }
					})
				} else films
			}
		)

		// publish the combined stream so that all subscribers share it
		val publishReference = AtomicReference<hk2.b<ResultData<List<Film>>>>()
		// The combined stream is published through one shared reference, so every subscriber of
		// filteredFilms shares the same upstream subscription instead of triggering its own
		// getFilms call.
		filteredFilms = hk2(hk2.c(publishReference), filmsWithWatchList, publishReference)
			.T()
			.p { Timber.d("subscribe subscribe") }

		watchList = Observables.a_4.a(
				availableWatchListOptionalStream,
				territorySelectionRepository.selectedTerritoryId
			)
			.u { (watchListEligible, currentTerritoryId) ->
				filmRepository.getFilms(emptyList(), true, loyaltyService.isMemberLoggedIn)
					.n { films ->
						val watchlistIds = watchListEligible.get() ?: ResultData(ResultStateSuccess, emptyList<String>())
						// Ids with no matching film in the selected territory are dropped by
						// mapNotNull, so the watchlist can be shorter than the stored id list.
						val watchListFilms = watchlistIds.data?.mapNotNull { id ->
							films.filter { film ->
								currentTerritoryId.get()
									?.let { film.regionCode == it || film.regionCode == null }
									?: true
							}.firstOrNull { film ->
								film.id == id
							}?.apply {
								bookmarked = true
							}
						} ?: emptyList()
						// The state comes from the watchlist result, not from getFilms, so a
						// loading or failed watchlist is reported even when films loaded.
						ResultData(watchlistIds.state, watchListFilms)
					}
			}
	}

	/**
	 * Films with no regionCode are kept in every territory; a null territory id keeps all films.
	 */
	internal fun filterAndSortFilms(films: List<Film>, filter: FilterDataModel, currentTerritoryId: String?): List<Film> {
		// An empty film list returns early, skipping territory, attribute and sort steps.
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
	 * Null or empty attributes match every film; otherwise a film matches when any of its cinema
	 * links carries any selected short name.
	 */
	private fun filterByAttributes(film: Film, attributes: Set<String>?): Boolean {
		if (attributes.isNullOrEmpty()) {
			return true
		}

		// A film with no cinema links can never match a non-empty attribute set.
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

	private fun sortFilms(films: List<Film>, sortOrder: FilmSortOrder?): List<Film> {
		// A null sort order keeps the repository order unchanged.
		sortOrder ?: return films

		return when (sortOrder) {
			// Ties on display sequence fall back to a lower-cased title key, giving a stable order
			// for equal sequences.
			FilmSortOrder.SEQUENCE -> {
				films.sortedWith(
					compareBy<Film>(
						Film::getDisplaySequence
					)
						.thenBy { vt2.w(it.title.toLowerCase()).toString() }
				)
			}

			FilmSortOrder.ALPHA_A_Z -> {
				// sort by Title
				films.sortedBy { vt2.w(it.title.toLowerCase()).toString() }
			}
			FilmSortOrder.ALPHA_Z_A -> {
				// sort by Title
				films.sortedByDescending { vt2.w(it.title.toLowerCase()).toString() }
			}
			// Newest opening date first; films opening on the same date are ordered by title.
			FilmSortOrder.RELEASE_DATE_NEWEST_FIRST -> {
				// sort by Release Date
				val comparator = compareByDescending<Film>(Film::getOpeningDate)
					.thenBy { vt2.w(it.title.toLowerCase()).toString() }
				films.sortedWith(comparator)
			}

			else -> films
		}
	}

	override fun addToWatchList(filmId: String) =
		watchListRepository
			.add(filmId)
			.l { fh2(WatchListFailedAddError()) }

	/**
	 * A logout reloads films so member-only data and bookmarks are recomputed without the member.
	 */
	@Subscribe
	fun onLoyaltyMemberLoggedOut(event: LoyaltyMemberLoggedOutEvent) =
		refresh()

	override fun refresh() {
		// The reload event is emitted before the cache is cleared.
		loadEvent.onNext(true)
		filmRepository.clearCache()
	}

	override fun refreshWatchlist() {
		on2.d(
			featureManager.getFeature(FeatureManager.FeatureType.WATCHLIST),
			{
				Timber.e(it)
			},
			{ available: Boolean ->
				if (available && loyaltyService.isMemberLoggedIn && loyaltySettings.watchlistEnabled()) {
					watchListRepository.refresh()
				}
			}
		)
	}

	override fun removeFromWatchList(filmId: String) =
		watchListRepository
			.remove(filmId)
			.l { fh2(WatchListFailedRemoveError()) }

	/**
	 * A false load event lets the first fetch be served from the cache.
	 */
	override fun start() =
		loadEvent.onNext(false)
}
