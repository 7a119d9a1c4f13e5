/*
 * Backs a cinema picker screen. It fetches cinemas and site groups together off the main thread,
 * expands them into a sorted master list of picker rows, and republishes a search-filtered copy
 * along with bindable header, empty, loading and selection flags. start must run first to seed the
 * checked ids and trigger the first load, and stop writes the checked ids back to filter data.
 * Every data change, whether a load result or a query change, goes through applySearchFilter,
 * which also refreshes the headers and the empty flag. A failed load leaves the lists untouched
 * and posts an indefinite snackbar whose action calls retry.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList

import com.android.volley.VolleyError
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.inject.Inject

import java.util.Collections
import java.util.HashSet
import java.util.concurrent.Executors

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.binding.snackbar.BindingSnackbar
import nz.co.garlerex.android.movie.abc.binding.snackbar.ObservableBindingSnackbar
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.cinemas.SiteGroupRepository
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.predicates.CinemaTextPredicate
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.utils.CinemaUtils
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity

import org.jdeferred.android.AndroidDeferredManager
import com.google.common.base.Predicate
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers


class CinemaPickerViewModel @Inject
constructor(private val cinemaService: CinemaService,
            private val siteGroupRepository: SiteGroupRepository,
            private val filterData: FilterData,
            private val userSettings: UserSettings,
            private val stringResources: StringResources) : ICinemaPickerViewModel {

    // Starts true so the view shows progress before the first load; only the load pipeline clears
    // it.
    override val loading: ObservableBoolean = ObservableBoolean(true)
    override val empty: ObservableBoolean = ObservableBoolean(false)
    override val retryMessage: ObservableBindingSnackbar = ObservableBindingSnackbar()
    override val anyCinemasSelected: ObservableBoolean = ObservableBoolean(false)
    override val shouldShowSectionHeaders: ObservableBoolean = ObservableBoolean(false)
    // Filtered copy of cinemaPickerItemModels, cleared and refilled on each filter pass rather
    // than edited in place.
    override val cinemasToDisplay: ObservableList<CinemaPickerItemModel> = ObservableArrayList()
    override val checkedIds: ObservableList<String> = ObservableArrayList()

    override val favouritesHeaderText: ObservableField<String> = ObservableField()
    override val othersHeaderText: ObservableField<String> = ObservableField()

    private val deferredManager = AndroidDeferredManager(Executors.newCachedThreadPool())
    // Null means no query, so every row is shown, favourites included.
    private var searchPredicate: CinemaPickerTextPredicate? = null

    // Master list from the last successful load, kept sorted; searches filter from it, so clearing
    // a query restores every row without a reload.
    private val cinemaPickerItemModels = arrayListOf<CinemaPickerItemModel>()

    init {
        // The favourites heading never changes, so it is set once here, while othersHeaderText is
        // recomputed on every filter pass.
        favouritesHeaderText.set(stringResources.getString(R.string.list_cinema_favourites_heading))
    }

    private fun applySearchFilter() {
        cinemasToDisplay.clear()

        // Example: rows for A and B plus a favourite A row, with a query matching only A, leave
        // just the non-favourite A row.
        val filteredItems = searchPredicate
                ?.let { cinemaPickerItemModels.filter(it::apply) }
                ?: cinemaPickerItemModels

        cinemasToDisplay.addAll(filteredItems)
        updateHeaders()
        empty.set(cinemasToDisplay.isEmpty())
    }

    private fun getSiteGroupsWithCache(): Single<List<SiteGroupEntity>> {
        return siteGroupRepository.getSiteGroups(true)
    }

    private fun loadData(forceRefresh: Boolean, showLoadingIndicator: Boolean) {
        // zip emits one pair only when both sources succeed; a failure in either goes to the error
        // callback and nothing is rebuilt.
        val cinemasWithSiteGroups = Single
                .zip(
                        cinemaService.getCinemasSingle(forceRefresh),
                        getSiteGroupsWithCache(),
                        BiFunction { cinemas, siteGroups ->
                            Pair(
                                    cinemas as List<Cinema>,
                                    siteGroups as List<SiteGroupEntity>
                            )
                        })
                .doOnSubscribe {
                    // With showLoadingIndicator false the spinner keeps its current state; success
                    // and error both reset it to false.
                    if (showLoadingIndicator) loading.set(true) }
                .doOnSuccess { loading.set(false) }
                .doOnError { loading.set(false) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Callbacks run on the main thread, so the observable lists are only touched there; the
        // throwable is wrapped in a VolleyError so TaskSuccessState can classify it.
        cinemasWithSiteGroups.subscribeBy(
                { throwable -> showRetryMessage(TaskSuccessState.from(VolleyError(throwable))) },
                { (cinemas, siteGroups) -> prepareList(cinemas, siteGroups) }
        )
    }

    private fun prepareList(cinemas: List<Cinema>, siteGroups: List<SiteGroupEntity>) {
        cinemaPickerItemModels.clear()

        cinemas.forEach { cinema ->
            var added = false
            // A cinema listed in several site groups gets one row per group, so it can appear more
            // than once.
            siteGroups.forEach { siteGroup ->
                if (siteGroup.cinemaIds.contains(cinema.id)) {
                    cinemaPickerItemModels.add(CinemaPickerItemModel(siteGroup, cinema))
                    added = true
                }
            }

            // 有可能是没有站点组的cinema
            if (!added) {
                cinemaPickerItemModels.add(CinemaPickerItemModel(null, cinema))
            }

            // 收藏的影院另外再加一项
            if (CinemaUtils.isFavourite(userSettings, cinema.id)) {
                // This extra favourite copy carries no site group, which updateHeaders counts as a
                // null group.
                cinemaPickerItemModels.add(CinemaPickerItemModel(null, cinema, isFavourite = true))
            }
        }
        // Order comes from CinemaPickerItemModel's own comparison; filtering keeps this order in
        // cinemasToDisplay.
        Collections.sort(cinemaPickerItemModels)
        applySearchFilter()
    }

    private fun showRetryMessage(successState: TaskSuccessState) {
        // Bad data and server errors send the user to the cinema; any other state, such as a
        // connection failure, asks them to check their connection.
        when (successState) {
            TaskSuccessState.FailedBadData,
            TaskSuccessState.FailedServerError -> {
                retryMessage.set(BindingSnackbar.builder(R.string.list_empty_problem_contact_cinema,
                        BaseTransientBottomBar.LENGTH_INDEFINITE)
                        .setAction(R.string.label_retry, { retry() })
                        .build())
            }
            else -> {
                retryMessage.set(BindingSnackbar.builder(R.string.list_empty_check_connection,
                        BaseTransientBottomBar.LENGTH_INDEFINITE)
                        .setAction(R.string.label_retry, { retry() })
                        .build())
            }
        }
    }

    private fun updateHeaders() {
        // Distinct site group ids of the visible rows; every row without a group, favourites
        // included, adds null, which counts as one entry.
        val all = HashSet<String?>()
        var hasForget = false

        cinemasToDisplay.forEach {
            all.add(it.siteGroup?.id)

            if (it.isFavourite) {
                hasForget = true
            }
        }

        // all stays empty only when nothing is displayed, so headers are hidden just for an empty
        // list.
        if (all.isEmpty() && !hasForget) {
            shouldShowSectionHeaders.set(false)
        } else {
            shouldShowSectionHeaders.set(true)
        }

        if (hasForget) {
            // Example: only favourite and ungrouped rows visible gives all = {null}, size 1, and
            // the all-cinemas heading; favourites plus rows in group g1 gives {null, g1}, size 2,
            // and the other-cinemas heading.
            if (all.size == 1) {
                othersHeaderText.set(stringResources.getString(R.string.list_cinema_all_cinemas_heading))
            } else {
                othersHeaderText.set(stringResources.getString(R.string.label_other_cinemas))
            }
        } else {
            // Without favourites, a single group, or only ungrouped rows, needs no second heading,
            // so its text is blanked.
            if (all.size == 1) {
                othersHeaderText.set("")
            } else {
                othersHeaderText.set(stringResources.getString(R.string.label_other_cinemas))
            }
        }
    }

    override fun clearSelection() {
        // Goes through selectionChanged so anyCinemasSelected drops to false together with the
        // list.
        selectionChanged(arrayListOf())
    }

    override fun retry() {
        // Does not force a cinema refresh, unlike the first load in start.
        loadData(forceRefresh = false, showLoadingIndicator = true)
    }

    override fun selectionChanged(checkedIds: Collection<String>) {
        this.checkedIds.clear()
        this.checkedIds.addAll(checkedIds)
        anyCinemasSelected.set(checkedIds.isNotEmpty())
    }

    override fun start() {
        val preferredCinemas = filterData.getPreferredCinemaIds()
        // The selection is reseeded from filter data on every start, replacing whatever checkedIds
        // held.
        selectionChanged(preferredCinemas)
        // Any empty display list triggers a forced reload, including one that a search has
        // emptied.
        if (cinemasToDisplay.isEmpty()) {
            loadData(forceRefresh = true, showLoadingIndicator = true)
        }
    }

    override fun stop() {
        filterData.setPreferredCinemaIds(checkedIds)
    }

    override fun updateSearchQuery(query: String) {
        // Blank or whitespace queries clear the filter instead of building a predicate, so every
        // row returns, favourites included.
        if (query.isBlank()) {
            searchPredicate = null
        } else {
            searchPredicate = CinemaPickerTextPredicate(query)
        }
        applySearchFilter()
    }

    // Adapts CinemaTextPredicate, which tests a Cinema, to picker rows for applySearchFilter.
    class CinemaPickerTextPredicate(query: String) : Predicate<CinemaPickerItemModel> {

        /**
         * Null for a blank query, in which case apply accepts every row; updateSearchQuery never
         * passes a blank query.
         */
        private val cinemaTextPredicate: Predicate<Cinema>? = query
                .takeUnless { it.isBlank() }
                ?.let { CinemaTextPredicate(it) }

        /**
         * 只保留影院名称匹配的非收藏项
         */
        override fun apply(input: CinemaPickerItemModel): Boolean {
            // Favourite entries never match while a query is set, so a search shows each cinema
            // only under its site-group rows; an item without a cinema never matches a query.
            return cinemaTextPredicate == null || (!input.isFavourite && input.cinema?.let { cinemaTextPredicate.apply(it) } == true)
        }
    }
}
