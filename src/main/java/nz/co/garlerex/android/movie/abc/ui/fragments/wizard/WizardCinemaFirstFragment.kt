/*
 * Drives the cinema first session list from CinemaSessionsViewModel and the event bus.
 * createComponents starts the view model on the order's cinema id and loads the data. onStart
 * registers on the bus and subscribes to the view model's streams, and onStop undoes both, so
 * filter and search events and list updates only arrive while the page is visible. The cinema
 * details and the films' rows are merged into one flat list for a two-column grid. onResume
 * restarts the order timer and empties the basket, and onPause stops the timer.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterActivityClosedEvent
import nz.co.garlerex.android.movie.abc.eventbus.events.SearchTextChangedEvent
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.sessions.CinemaSessionsViewModel
import nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener
import nz.co.garlerex.android.movie.abc.feature.sessions.SessionsListAdapter
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaDetailsModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel
import nz.co.garlerex.android.movie.abc.models.FilterPageType
import nz.co.garlerex.android.movie.abc.models.SoldOutStatus
import nz.co.garlerex.android.movie.abc.search.ISearchManager
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.ui.services.ISnackbarPresenter
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils
import nz.co.garlerex.android.movie.abc.utils.FilmUtils
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import org.greenrobot.eventbus.Subscribe

/**
 * The session page of the cinema first flow: the cinema is chosen, so the page shows its details
 * and the films it plays with their sessions for the chosen day. The toolbar's search narrows the
 * films and its filter action the experiences. Picking a session moves the flow on from the view
 * model.
 */
class WizardCinemaFirstFragment : VistaWizardFragment() {

    @Inject
    private lateinit var stringResources: StringResources

    @Inject
    private lateinit var stateMachine: IStateMachine

    @Inject
    private lateinit var paymentSettings: PaymentSettings

    @Inject
    private lateinit var errorPresenter: IErrorPresenter

    @Inject
    private lateinit var snackbarPresenter: ISnackbarPresenter

    @Inject
    private lateinit var searchManager: ISearchManager

    @Inject
    private lateinit var navigationController: NavigationController

    @Inject
    private lateinit var bus: BusInterface

    /**
     * Comes from ViewModelProviders, so the view model and its search text outlive a configuration
     * change.
     */
    private lateinit var viewModel: CinemaSessionsViewModel

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Null until onCreateView. The list subscription in onStart submits through it with a
     * null-safe call.
     */
    private var adapter: SessionsListAdapter? = null

    /**
     * The timer started at the last resume. It is cancelled at the next pause or resume.
     */
    private var orderTimeout: OrderTimeout? = null

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(CinemaSessionsViewModel::class.java)
        // Needed for onCreateOptionsMenu to be called and add the filter action.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(Menu.NONE, R.id.action_filter, Menu.NONE, R.string.menu_filter).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter) {
            navigationController.showFilterSettings(FilterPageType.RegionAndExperience)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Bus events only arrive between onStart and onStop, while the page is registered.
     */
    @Subscribe
    fun onFilterActivityClosedEvent(event: FilterActivityClosedEvent) {
        // Reloads only when the cinema or site group, the attribute filter or the film sorting
        // changed. It passes the same argument as the first load, while pull to refresh and retry
        // pass false.
        if (event.cinemaOrSiteGroupChanged || event.attributeFilterChanged || event.filmSortingChanged) viewModel.loadData(true)
    }

    @Subscribe
    fun onSearchTextChanged(event: SearchTextChangedEvent) {
        // Only the text is set here; narrowing the films is left to the view model.
        viewModel.searchText.set(event.text)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.list_base_sessions, container, false)
        swipeRefreshLayout = ViewCompat.requireViewById(view, R.id.list_swipeRefreshLayout)
        ViewUtils.applyTheme(swipeRefreshLayout, activity)
        swipeRefreshLayout.setOnRefreshListener { viewModel.loadData(false) }
        // Pull to refresh stays off until the first load has finished.
        swipeRefreshLayout.isEnabled = false
        // Puts the view model's kept search text back in the search box, so a recreated view shows
        // the same search.
        searchManager.setSearchState(viewModel.searchText.get(), stringResources.getString(R.string.list_film_search_hint))

        val sessionsAdapter = SessionsListAdapter(object : SessionAdapterListener {
            override fun onSessionClicked(sessionModel: SessionModel) {
                // A full session only shows the sold out error and is never passed on as selected.
                if (sessionModel.sessionAvailability == SoldOutStatus.Full) {
                    errorPresenter.showError(R.string.session_sold_out_error)
                } else {
                    viewModel.onSessionSelected(sessionModel)
                }
            }

            override fun onCallClicked() = viewModel.onCallClicked()

            override fun onLocationClicked() = viewModel.onLocationClicked()

            // The film header with bookmark, rating and trailer belongs to a film's page, not to
            // this cinema's.
            override fun onMovieBookmarkChecked(checked: Boolean) {
                throw UnsupportedOperationException("onMovieBookmarkChecked not supported for Cinema Sessions Page")
            }

            override fun onMovieRatingClicked() {
                throw UnsupportedOperationException("onMovieRatingClicked not supported for Cinema Sessions Page")
            }

            override fun onTrailerRatingClicked() {
                throw UnsupportedOperationException("onTrailerRatingClicked not supported for Cinema Sessions Page")
            }
        })
        adapter = sessionsAdapter

        // Session tiles take half a row each; every other row takes the full width.
        val layout = GridLayoutManager(context, 2)
        // For example, a film with three sessions takes a full-width header row, then a row of two
        // session tiles, then a row with one tile.
        layout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                    if (sessionsAdapter.getItemViewType(position) == SessionsListAdapter.VIEW_TYPE_SESSION_TIME) 1 else 2
        }
        ViewCompat.requireViewById<RecyclerView>(view, R.id.list).apply {
            layoutManager = layout
            adapter = sessionsAdapter
        }
        return view
    }

    override fun createComponents(savedInstanceState: Bundle) {
        // Reads the cinema id from the order, which must already hold it. The same id also goes to
        // each film header.
        viewModel.init(mOrderState.cinemaId)
        viewModel.loadData(true)
    }

    /** The session picked is written to the order by the view model as it is tapped. */
    override fun commitChanges() {
    }

    override fun onStart() {
        super.onStart()
        bus.register(this)

        // Each film row becomes its header followed by its sessions; the cinema details come first.
        val rows = viewModel.rowsObservable.map { rows -> rows.flatMap { expandRow(it) } }
        // combineLatest waits until both streams have emitted, then emits again whenever either
        // changes. The details go first only when they are Data; in any other state the list is
        // shown without them.
        Observable.combineLatest(viewModel.cinemaDetailsModelObservable, rows,
                BiFunction<CinemaDetailsModel, List<Any>, List<Any>> { details, list ->
                    if (details is CinemaDetailsModel.Data) listOf<Any>(details) + list else list
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adapter?.submitList(it) }
                .addTo(disposables)

        // A new load dismisses any snackbar, such as an earlier failure's retry. A finished load
        // stops the spinner and turns on pull to refresh, which stays off until then.
        viewModel.isLoading()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loading ->
                    if (loading) {
                        snackbarPresenter.dismissAll()
                    } else {
                        swipeRefreshLayout.isRefreshing = false
                        swipeRefreshLayout.isEnabled = true
                    }
                }
                .addTo(disposables)

        viewModel.dataLoadingFailed
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showLoadingFailed(it) }
                .addTo(disposables)

        // Whatever this stream emits is passed to the error presenter as a message.
        viewModel.selectedAdvanceSalesFilm
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { errorPresenter.showError(it) })
                .addTo(disposables)

        // When the loaded data no longer exists, the flow goes back a page.
        viewModel.dataNoLongerExists
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { stateMachine.back() }
                .addTo(disposables)
    }

    override fun onResume() {
        super.onResume()
        // Cancelling first means a timer left from earlier never runs beside the new one.
        OrderTimeout.cancelTimer(orderTimeout)
        orderTimeout = OrderTimeout.startTimer(parentFragmentManager, mOrderState, paymentSettings, null, context, false)
        // Search is offered from resume onward; onStop turns it off again.
        searchManager.enableSearchMenuItem()
        // Coming back to this page always starts with an empty basket.
        viewModel.clearBasket()
    }

    override fun onPause() {
        super.onPause()
        OrderTimeout.cancelTimer(orderTimeout)
    }

    override fun onStop() {
        super.onStop()
        // Matches the register in onStart, so no bus event reaches a stopped page.
        bus.unregister(this)
        // As the film's session page: the search is this page's only.
        searchManager.disableSearchMenuItem()
        // Cleared rather than disposed, so onStart can add new subscriptions to the same
        // container.
        disposables.clear()
    }

    /**
     * For example, a film row with three sessions becomes its header plus the three sessions, four
     * items in all. Rows that are not film rows pass through unchanged.
     */
    private fun expandRow(row: Any): List<Any> {
        if (row !is FilmRowModel) {
            return listOf(row)
        }
        // Each film row gets a new header view model from the injector every time the rows are
        // emitted.
        val header = Injection.getInjector().getInstance(SessionHeaderRowViewModel::class.java)
        header.setup(row, FilmUtils.getRunTimeFormatted(row.runtime, stringResources), mOrderState.cinemaId)
        return listOf<Any>(header) + row.sessionGroup.sessions
    }

    /** Network failures ask to check the connection; other failures to contact the cinema. */
    private fun showLoadingFailed(state: TaskSuccessState) {
        // Any other state returns without showing a snackbar.
        val message = when (state) {
            TaskSuccessState.FailedNetworkError -> R.string.list_empty_check_connection
            TaskSuccessState.FailedServerError, TaskSuccessState.FailedBadData -> R.string.list_empty_problem_contact_cinema
            else -> return
        }
        snackbarPresenter.showSnackbar(message, R.string.label_retry, View.OnClickListener {
            // Retry shows the spinner at once; the loading stream stops it when the load ends.
            swipeRefreshLayout.isRefreshing = true
            viewModel.loadData(false)
        })
    }
}
