/*
 * Backs a cinema picker by merging a search query, the grouped cinema list and the preferred
 * cinema into a list of headed groups, and saves a newly picked cinema through the service. The
 * getters expose BehaviorSubjects, so a view that subscribes late still gets the latest groups,
 * loading flag or error. No group list appears until initialize runs, and each call rebuilds the
 * single data subscription. Dismissal is signalled only after a pick has been saved.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import androidx.lifecycle.ViewModel
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.google.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.CinemaFilteringService
import nz.co.garlerex.android.movie.abc.appservice.CinemaPickerSearchFilter
import nz.co.garlerex.android.movie.abc.appservice.CinemaPickerSearchFilterImpl
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.CinemaGroupingModel
import timber.log.Timber
import java.util.concurrent.TimeUnit

class WatchNowCinemaPickerViewModelImpl @Inject constructor(private val watchNowService: WatchNowService, private val stringResources: StringResources, private val cinemaFilteringService: CinemaFilteringService) :
        ViewModel(), WatchNowCinemaPickerViewModel {

    override fun isLoading() = isLoading

    override fun getSiteGroupsView() = siteGroupsView

    override fun getError() = error

    override fun getDismissEvent() = dismissEvent

    private val siteGroupsView = BehaviorSubject.create<List<CinemaPickerSiteGroupViewData>>()!!
    /**
     * Starts true, so the view shows progress before the first combined emission.
     */
    private val isLoading = BehaviorSubject.createDefault(true)!!
    private val error = BehaviorSubject.create<String>()!!
    private val dismissEvent = BehaviorSubject.create<Unit>()!!

    private val disposables = CompositeDisposable()

    /**
     * Seeded with an empty query, so the combined stream can emit before the user types.
     */
    private val currentSearchQuery = BehaviorSubject.createDefault("")!!
    private val searchFilter: CinemaPickerSearchFilter = CinemaPickerSearchFilterImpl()

    override fun setSearchQuery(query: String) {
        currentSearchQuery.onNext(query)
    }

    /**
     * Yields at most one group: the matching favourites, sorted case-insensitively. With no
     * matches it returns no group, so no empty heading is shown.
     */
    private fun getFavouriteSiteGroups(cinemaGroupingModel: CinemaGroupingModel, searchQuery: String, preferredCinemaId: String?): List<CinemaPickerSiteGroupViewData> {
        val favouriteCinemas = cinemaGroupingModel.favouriteCinemas
                .filter { searchFilter.doesCinemaMatchSearchQuery(it, searchQuery) }
                .map { CinemaPickerViewData(it.id, it.name, preferredCinemaId == it.id) }
                .sortedBy { it.name.toLowerCase() }

        if (favouriteCinemas.isEmpty()) {
            return emptyList()
        }

        val favouriteCinemasHeadingString = stringResources.getString(R.string.list_cinema_favourites_heading)
        return listOf(CinemaPickerSiteGroupViewData(favouriteCinemasHeadingString, favouriteCinemas))
    }

    /**
     * Drops site groups with no matching cinema and trims the rest to their matches. It then sorts
     * cinemas within each group, and the groups themselves, by lowercased name.
     */
    private fun getNormalSiteGroups(cinemaGroupingModel: CinemaGroupingModel, searchQuery: String, preferredCinemaId: String?): List<CinemaPickerSiteGroupViewData> {
        return cinemaGroupingModel.siteGroups.mapNotNull {
            val cinemasThatMatchQuery = it.cinemas.filter { searchFilter.doesCinemaMatchSearchQuery(it, searchQuery) }

            if (cinemasThatMatchQuery.isNotEmpty()) {
                return@mapNotNull it.copy(cinemas = cinemasThatMatchQuery)
            }

            return@mapNotNull null
        }.map {
            CinemaPickerSiteGroupViewData(it.name, it.cinemas.map {
                CinemaPickerViewData(it.id, it.name, preferredCinemaId == it.id)
            }.sortedBy { it.name.toLowerCase() })
        }.sortedBy { it.name.toLowerCase() }
    }

    private fun getOtherSiteGroup(cinemaGroupingModel: CinemaGroupingModel, searchQuery: String, preferredCinemaId: String?): List<CinemaPickerSiteGroupViewData> {
        // Counted on the unfiltered model, so the heading stays fixed while searching. One
        // non-empty group and no favourites gives 1 and the all-cinemas heading; two groups, or
        // one plus favourites, gives 2 and the other-cinemas heading.
        val siteGroupCount = cinemaGroupingModel.siteGroups.count { it.cinemas.isNotEmpty() } + if (cinemaGroupingModel.favouriteCinemas.isNotEmpty()) 1 else 0

        val heading = when (siteGroupCount) {
            0, 1 -> stringResources.getString(R.string.list_cinema_all_cinemas_heading)
            else -> stringResources.getString(R.string.label_other_cinemas)
        }

        val otherCinemas = cinemaGroupingModel.cinemasWithoutSiteGroup
                .filter { searchFilter.doesCinemaMatchSearchQuery(it, searchQuery) }
                .map { CinemaPickerViewData(it.id, it.name, preferredCinemaId == it.id) }
                .sortedBy { it.name.toLowerCase() }

        if (otherCinemas.isEmpty()) {
            return emptyList()
        }

        return listOf(CinemaPickerSiteGroupViewData(heading, otherCinemas))
    }

    override fun initialize() {
        // clear, not dispose: a disposed container would dispose the subscriptions added below.
        disposables.clear()

        // Resets the flag on a repeat call, since an earlier stream may have cleared it.
        isLoading().onNext(true)

        // Because the query is normalised before distinctUntilChanged, typing "Abc " after "abc"
        // causes no rebuild. The debounce also delays the initial empty query by 250 ms.
        val searchQueryObservable = currentSearchQuery.map { it.toLowerCase().trim() }
                .debounce(250, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
        val cinemaGroupingObservable = cinemaFilteringService.siteGroups.toObservable()
        val preferredCinemaObservable = watchNowService.preferredCinema

        // Nothing is emitted until all three sources have emitted once; after that, any change
        // recomputes the list. doFinally clears loading if the stream ends or fails.
        val dataObservable = Observables.combineLatest(searchQueryObservable, cinemaGroupingObservable, preferredCinemaObservable)
                .doFinally { isLoading().onNext(false) }

        // Each emission rebuilds the whole list in the order favourites, site groups, then the
        // other group.
        dataObservable.subscribeBy(
                onError = {
                    Timber.e(it)

                    if (it is NoConnectionError || it is TimeoutError) {
                        // Connection and timeout failures get the connection message; any other
                        // error gets the generic one.
                        error.onNext(stringResources.getString(R.string.list_empty_check_connection))
                    } else {
                        error.onNext(stringResources.getString(R.string.list_empty_problem_contact_cinema))
                    }
                },
                onNext = {
                    val searchQuery = it.first
                    val cinemaGroupingModel = it.second
                    val preferredCinema = it.third

                    val preferredCinemaId = if (preferredCinema.isPresent) preferredCinema.get().id else null

                    val normalSiteGroups = getNormalSiteGroups(cinemaGroupingModel, searchQuery, preferredCinemaId)
                    val favouriteSiteGroups = getFavouriteSiteGroups(cinemaGroupingModel, searchQuery, preferredCinemaId)
                    val otherSiteGroup = getOtherSiteGroup(cinemaGroupingModel, searchQuery, preferredCinemaId)
                    val allSiteGroupViewData = favouriteSiteGroups + normalSiteGroups + otherSiteGroup

                    isLoading().onNext(false)
                    siteGroupsView.onNext(allSiteGroupViewData)
                })
                .addTo(disposables)
    }

    override fun onCinemaClicked(cinema: CinemaPickerViewData) {
        // Loading shows while the save runs. On error the picker stays open with a message instead
        // of dismissing.
        watchNowService.setPreferredCinema(cinema.id)
                .doOnSubscribe { isLoading().onNext(true) }
                .doFinally { isLoading().onNext(false) }
                .subscribeBy(
                        onError = {
                            Timber.e(it)

                            if (it is NoConnectionError || it is TimeoutError) {
                                error.onNext(stringResources.getString(R.string.list_empty_check_connection))
                            } else {
                                error.onNext(stringResources.getString(R.string.list_empty_problem_contact_cinema))
                            }
                        }, onComplete = {
                    dismissEvent.onNext(Unit)
                })
                .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Dispose, not clear, since the ViewModel is finished; any subscription added later is
        // disposed at once.
        disposables.dispose()
    }
}
