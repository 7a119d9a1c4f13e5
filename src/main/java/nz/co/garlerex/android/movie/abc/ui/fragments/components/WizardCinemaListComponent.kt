/*
 * Shows a film's sessions grouped by cinema in a two-column grid, backed by FilmSessionsViewModel.
 * onCreate obtains the view model, and onCreateView binds it to the film in the order state,
 * builds the adapter and layout, and starts the first load. onStart subscribes to the view model's
 * streams: it expands cinema rows into a header plus session rows, puts the film details first,
 * and sends loading, failure, error and navigation signals to the UI. onStop drops those
 * subscriptions. Search state, an order timer and event-bus handlers connect the fragment to the
 * surrounding activity.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.eventbus.events.ActivityResultEvent
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterActivityClosedEvent
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterReadyEvent
import nz.co.garlerex.android.movie.abc.eventbus.events.SearchTextChangedEvent
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ToolbarScrollMode
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.sessions.FilmSessionsViewModel
import nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener
import nz.co.garlerex.android.movie.abc.feature.sessions.SessionsListAdapter
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel
import nz.co.garlerex.android.movie.abc.models.Filter
import nz.co.garlerex.android.movie.abc.models.FilterPageType
import nz.co.garlerex.android.movie.abc.models.SoldOutStatus
import nz.co.garlerex.android.movie.abc.search.ISearchManager
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFilterableListFragment
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.ui.services.ISnackbarPresenter
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import org.greenrobot.eventbus.Subscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class WizardCinemaListComponent : VistaFilterableListFragment() {
    @Inject
    private lateinit var filmRepository: FilmRepository

    @Inject
    private lateinit var stringResources: StringResources

    @Inject
    private lateinit var navigationController: NavigationController

    /**
     * Supplies the selected film id, which is read for init, for the trailer lookup and for each
     * cinema header; it is also passed to the order timer.
     */
    @Inject
    private lateinit var mOrderState: OrderState

    @Inject
    private lateinit var stateMachine: IStateMachine

    @Inject
    private lateinit var paymentSettings: PaymentSettings

    @Inject
    private lateinit var collapsingToolbarManagerProvider: ICollapsingToolbarManager.ICollapsingToolbarManagerProvider

    @Inject
    private lateinit var searchManager: ISearchManager

    @Inject
    private lateinit var errorPresenter: IErrorPresenter

    /**
     * Internal so DataLoadingFailedConsumer can show retry snackbars; the loading subscription in
     * onStart also dismisses all snackbars when a load begins.
     */
    @Inject
    internal lateinit var snackbarPresenter: ISnackbarPresenter

    /**
     * Null until onCreateView finds it, and it stays null when no film is selected;
     * RetryClickListener and the loading subscription reach it through safe calls.
     */
    internal var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Set only when a film id exists; while it is null, rows submitted in onStart are dropped.
     */
    private var adapter: SessionsListAdapter? = null

    /**
     * Cleared by onSaveInstanceState and reset to true in onResume; onStop hides the search item
     * only while this is true.
     */
    private var eraseSearch: Boolean = true

    /**
     * Handle of the current order timer, replaced on each resume and cancelled on pause.
     */
    private var orderTimeout: OrderTimeout? = null

    /**
     * Internal so RetryClickListener can reload through it; it is assigned in onCreate, before any
     * view or stream code uses it.
     */
    internal lateinit var viewModel: FilmSessionsViewModel

    /**
     * Holds every subscription made in onStart. onStop clears it, which disposes them but keeps
     * the container usable for the next onStart.
     */
    private val disposable = CompositeDisposable()

    /**
     * Cancels the stored timer before starting and storing a new one, so each resume begins a
     * fresh timeout.
     */
    private fun startTimer() {
        OrderTimeout.cancelTimer(orderTimeout)
        orderTimeout = OrderTimeout.startTimer(fragmentManager, mOrderState, paymentSettings, null, context, false)
    }

    override fun applyFilters() {
        // Copies the search manager's current text into the view model's observable search text.
        viewModel.searchText.set(searchManager.getSearchText())
    }

    override fun getContentDescription(): String {
        return "Wizard Cinemas List"
    }

    override fun getFilterPageType(): FilterPageType {
        return FilterPageType.RegionAndExperience
    }

    /**
     * Returns null for every index.
     */
    override fun getItem(i: Int): CinemaRowModel? {
        return null
    }

    override fun getListLayout(): Int {
        return R.layout.list_base_sessions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment through the shared factory. Any failure is logged and rethrown
        // as a RuntimeException naming the view model class, so the fragment cannot be created
        // without it.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(FilmSessionsViewModel::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: " + FilmSessionsViewModel::class.java.simpleName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The non-null assertion throws if the base class returns no view.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)!!

        // Initialize data and setup state
        searchManager.setSearchState(getSavedSearchText(), stringResources.getString(R.string.list_cinema_search_hint))
        searchManager.setSearchItemsAndShow(emptyList())

        val filmId = mOrderState.filmId
        // With no film id, nothing below runs: the adapter, swipeRefreshLayout and the layout
        // manager stay unset and no load starts.
        if (filmId.isEmpty()) {
            // No film selected, nothing to load
            return contentView
        }

        // Binds the view model to the selected film before the adapter is built and the first load
        // starts.
        viewModel.init(filmId)

        // Callbacks from the list rows. The call and location actions throw if invoked, as their
        // messages say this page does not support them; the bookmark, rating and trailer actions
        // go to the view model or the toolbar.
        adapter = SessionsListAdapter(object : SessionAdapterListener {
            override fun onCallClicked() {
                throw Exception("onCallClicked not supported for Film Sessions Page")
            }

            override fun onLocationClicked() {
                throw Exception("onLocationClicked not supported for Film Sessions Page")
            }

            override fun onMovieBookmarkChecked(checked: Boolean) {
                viewModel.onMovieBookmarkClicked(checked)
            }

            override fun onMovieRatingClicked() {
                viewModel.onMovieRatingClicked()
            }

            override fun onTrailerRatingClicked() {
                // Expands the collapsing toolbar first, then looks the film up again by id; if the
                // repository has no such film, no thumbs view is shown.
                val manager = collapsingToolbarManagerProvider.getCollapsingToolbarManagerForCurrentActivity()
                manager.setToolbarScrollMode(ToolbarScrollMode.Collapsing_Show_Expanded)
                val film = filmRepository.getFilmForId(mOrderState.filmId)
                if (film != null) {
                    manager.showThumbsUpDownView(film)
                }
            }

            override fun onSessionClicked(sessionModel: SessionModel) {
                // A Full status blocks selection; any other availability is passed to the view
                // model.
                if (sessionModel.sessionAvailability == SoldOutStatus.Full) {
                    // Sold out session, alert the user
                    errorPresenter.showError(R.string.session_sold_out_error)
                } else {
                    viewModel.onSessionSelected(sessionModel)
                }
            }
        })
        listAdapter = adapter

        swipeRefreshLayout = contentView.findViewById(R.id.list_swipeRefreshLayout)

        // theme the progress indicator
        ViewUtils.applyTheme(swipeRefreshLayout, activity)

        // the reload action is triggered by the user pull to refresh
        swipeRefreshLayout?.setOnRefreshListener { viewModel.loadData(false) }

        // Uses two spans per row, so getSpanSize returns 2 for a full-width row and 1 for a
        // half-width one. Two consecutive type-8 items therefore sit side by side.
        val layout = GridLayoutManager(context, 2)
        layout.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // items of view type 8 take half a row, everything else the full row
                return if (adapter?.getItemViewType(position) == 8) {
                    1
                } else {
                    2
                }
            }
        })

        recyclerView.layoutManager = layout
        // Pull to refresh stays off until the loading stream reports that loading has stopped.
        swipeRefreshLayout?.isEnabled = false

        // The initial load passes true; pull to refresh, retry and a cinema change pass false
        // instead.
        viewModel.loadData(true)
        return contentView
    }

    @Subscribe
    fun onFilterActivityClosedEvent(event: FilterActivityClosedEvent) {
        // A cinema or site group change takes precedence and loads with false; an attribute or
        // sorting change loads with true; otherwise nothing reloads.
        if (event.cinemaOrSiteGroupChanged) {
            viewModel.loadData(false)
        } else if (event.attributeFilterChanged || event.filmSortingChanged) {
            viewModel.loadData(true)
        }
    }

    @Subscribe
    override fun onFilterReady(event: FilterReadyEvent) {
        // Only delegates to the base class; the override exists to carry the @Subscribe annotation
        // here.
        super.onFilterReady(event)
    }

    override fun onPause() {
        super.onPause()

        // Stops the order timer while paused; onResume starts a new one.
        OrderTimeout.cancelTimer(orderTimeout)
    }

    override fun onResume() {
        super.onResume()

        startTimer()
        searchManager.enableSearchMenuItem()

        // Empties the basket every time the screen returns to the foreground.
        viewModel.clearBasket()

        // Default back to removing the search item when the screen stops
        eraseSearch = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Records that state was saved since the last resume, so the following onStop leaves the
        // search menu item enabled.
        eraseSearch = false
    }

    @Subscribe
    override fun onSearchTextChanged(event: SearchTextChangedEvent) {
        // Same delegation as onFilterReady, here for search text changes.
        super.onSearchTextChanged(event)
    }

    @Subscribe
    fun onShowLoginToRateTrailer(activityResultEvent: ActivityResultEvent) {
        // Only this exact pair of request and result codes opens login; every other activity
        // result is ignored.
        if (activityResultEvent.requestCode == 903
                && activityResultEvent.resultCode == 100) {
            navigationController.showLogin()
        }
    }

    override fun onStart() {
        super.onStart()

        // Flattens each emission: every CinemaRowModel becomes a header row followed by its
        // sessions, and other rows pass through as they are. For example, [cinema A with 3
        // sessions, row B] becomes 5 rows: header A, the 3 sessions, then row B.
        val rowsStream = viewModel.rowsObservable
                .map(object : Function<List<Any>, List<Any>> {
                    override fun apply(rows: List<Any>): List<Any> {
                        val updatedRows = mutableListOf<Any>()

                        for (row in rows) {

                            val models = if (row is CinemaRowModel) {
                                // A new header model is fetched from the injector for every cinema
                                // row on every emission, then set up with that row and the current
                                // film id.
                                val headerModel = Injection.getInjector()
                                        .getInstance(SessionHeaderRowViewModel::class.java)

                                headerModel.setup(row, mOrderState.filmId)

                                listOf(headerModel).plus(row.sessionGroup.sessions)
                            } else {
                                listOf(row)
                            }

                            updatedRows.addAll(models)
                        }

                        return updatedRows
                    }
                })


        // Emits only after both the film details and the rows have emitted once, then again
        // whenever either changes; each emission rebuilds the full list, with the details first
        // when present.
        val combinedData = Observable
                .combineLatest(viewModel.filmDetailsModelObservable, rowsStream,
                        FilmDetailsRowsCombiner())

        // Switches to the main thread before handing the list to the adapter; if there is no
        // adapter, the list is dropped.
        val rowsSubscription = combinedData
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<Any>> { rows -> adapter?.submitList(rows) })

        disposable.add(rowsSubscription)




        // Observe a load data starting and have an appropriate UI feedback method.
        val loadDataStartedSubscription = viewModel.isLoading().subscribe(
                Consumer<Boolean> { loading ->
                    if (loading) {
                        // Clear any visible snackbars when switching into a loading state
                        snackbarPresenter.dismissAll()
                    } else {
                        // The user pull to refresh opened the spinner, stop it
                        swipeRefreshLayout?.isRefreshing = false

                        // Update the UI to match loading state
                        swipeRefreshLayout?.isEnabled = true
                    }
                }
        )
        disposable.add(loadDataStartedSubscription)

        // Observe a load data failing and have an appropriate UI feedback method.
        val loadDataFailedSubscription = viewModel.dataLoadingFailed.subscribe(
                DataLoadingFailedConsumer(this))
        // Each failure state reaches DataLoadingFailedConsumer, which uses this fragment's
        // snackbarPresenter, viewModel and swipeRefreshLayout.
        disposable.add(loadDataFailedSubscription)

        // Display an error if the user selects an advance sales film
        val advanceSalesSubscription = viewModel.selectedAdvanceSalesFilm.subscribe(
                Consumer<String> { error -> errorPresenter.showError(error) })
        disposable.add(advanceSalesSubscription)

        // Return - data no longer exists in model
        val returnSubscription = viewModel.dataNoLongerExists.subscribe(Consumer<Unit> { stateMachine.back() })
        // Steps the state machine back once for each emission.
        disposable.add(returnSubscription)

        // Display feedback related to a watch list operation.
        val watchListSubscription = viewModel.watchListResult.subscribeBy(onNext = { watchListOpViewResult ->
                Toast.makeText(context, watchListOpViewResult.resId, Toast.LENGTH_SHORT).show()
        })
        disposable.add(watchListSubscription)

        // Called on every start, after all the subscriptions above are in place.
        viewModel.loadFilmDetails()
    }

    override fun onStop() {
        super.onStop()

        if (eraseSearch) {
            // Remove the search option when the screen is not in focus
            searchManager.disableSearchMenuItem()
        }

        // Disposes every subscription from onStart so none of them deliver while the fragment is
        // stopped; onStart creates them again.
        disposable.clear()
    }

    override fun onDestroyView() {
        // Nothing extra to release here; the subscriptions are already cleared in onStop.
        super.onDestroyView()
    }

    /**
     * Ignores the filters it is given.
     */
    override fun setFilters(filters: List<Filter<*>>) {
    }
}
