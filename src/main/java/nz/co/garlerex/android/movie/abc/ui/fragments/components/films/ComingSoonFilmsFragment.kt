/*
 * Shows upcoming films in a list with sticky section headers, driven by a view model whose Rx
 * streams the fragment subscribes to. onCreate injects services and builds the view model plus a
 * data-binding wrapper around it. onCreateView inflates the layout, sets up the adapter and
 * subscribes to the navigation, error, refresh, film, empty/loading and search-query streams, all
 * gathered in one container. onDestroyView clears those subscriptions, so a recreated view
 * subscribes afresh, while item clicks are passed back to the view model.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.google.inject.Inject

import io.reactivex.rxkotlin.addTo

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.FilmListAdapter
import nz.co.garlerex.android.movie.abc.adapters.decorators.sections.ISectionedListAdapter
import nz.co.garlerex.android.movie.abc.adapters.decorators.sections.StickySectionsDecoration
import nz.co.garlerex.android.movie.abc.databinding.FragmentFilmListBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.films.OnFilmItemClickedListener
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.CinemaPickerActivity
import nz.co.garlerex.android.movie.abc.models.FilterPageType
import nz.co.garlerex.android.movie.abc.search.SearchManager
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import nz.co.garlerex.android.movie.abc.utils.toRx
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import timber.log.Timber as Logging


class ComingSoonFilmsFragment : Fragment(), OnFilmItemClickedListener {

    @Inject private lateinit var navigationController: NavigationController
    @Inject private lateinit var stateMachineActions: IStateMachineActions
    @Inject private lateinit var orderStateService: OrderStateService
    @Inject private lateinit var searchManager: SearchManager

    private lateinit var binding: FragmentFilmListBinding
    private lateinit var viewModel: ComingSoonFilmsViewModel
    private lateinit var dataBindingViewModel: FilmListDataBindingViewModel
    private lateinit var adapter: FilmListAdapter

    /**
     * Holds every subscription made in onCreateView, so all of them end together when the view is
     * destroyed.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any injected field is read, because reading a lateinit field before
        // it is set throws UninitializedPropertyAccessException.
        Injection.getInjector().injectMembers(this)

        // Any failure to get the view model is logged and rethrown, so the fragment fails to
        // create rather than running with an unset viewModel.
        viewModel = try {
            ViewModelProviders
                .of(this, ViewModelUtils.viewModelFactory)
                .get(ComingSoonFilmsViewModelImpl::class.java)
        } catch (ex: Exception) {
            Logging.e(ex)
            throw RuntimeException("Can not instantiate view model: " + ComingSoonFilmsViewModel::class.java)
        }

        dataBindingViewModel = FilmListDataBindingViewModelImpl(viewModel)

        // This runs on each onCreate, and ViewModelProviders can return a view model kept from an
        // earlier instance, so initialize may run more than once on the same object.
        viewModel.initialize()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFilmListBinding.inflate(inflater, container, false)
        binding.viewModel = dataBindingViewModel

        adapter = FilmListAdapter(this, true, true)

        with(binding.list) {
            addItemDecoration(FilmListDecoration())
            layoutManager = LinearLayoutManager(this@ComingSoonFilmsFragment.context)
            setHasFixedSize(true)
            adapter = this@ComingSoonFilmsFragment.adapter

            // The cast throws ClassCastException unless the adapter implements
            // ISectionedListAdapter, and context!! throws if the fragment is not attached.
            addItemDecoration(
                StickySectionsDecoration.Builder(this@ComingSoonFilmsFragment.adapter as ISectionedListAdapter<*>)
                    .setShadowDrawable(ContextCompat.getDrawable(this@ComingSoonFilmsFragment.context!!, R.drawable.bottom_shadow))
                    .build()
            )
        }

        ViewUtils.applyTheme(binding.listSwipeRefreshLayout, context)

        // Each destination from the view model maps to a screen change here, and the calendar
        // destination does nothing.
        viewModel.navigation.subscribe({
            when (it) {
                is FilmListFilterDestination -> navigationController.showFilterSettings(FilterPageType.ExperienceAndMovies)
                is FilmListMovieSessionDestination -> {
                    // The order state is reset for the chosen film before the state machine
                    // advances, so the next step starts from that film.
                    orderStateService.resetOrderStateForFilmsFirstPurchaseFlow(it.film)
                    stateMachineActions.next(Action.CONTINUE)
                }
                is FilmListCalendarDestination -> {
                }
                is FilmListCinemaFilterDestination -> startActivity(Intent(context, CinemaPickerActivity::class.java))
            }.exhaustive
        }).addTo(disposables)

        viewModel.error.subscribe({
            // If the view is already gone, the message is dropped; otherwise the retry action asks
            // the view model to refresh.
            view?.let { value ->
                Snackbar
                    .make(value, it, Snackbar.LENGTH_LONG)
                    .setAction(R.string.label_retry) { viewModel.refresh() }.show()
            }
        }).addTo(disposables)

        viewModel.refreshing.subscribe({
            dataBindingViewModel.swipeLayoutRefreshing.set(it)
        }).addTo(disposables)

        viewModel.films.subscribe({
            adapter.setItems(it, null, null)
        }, {
            Logging.e(it)
        }).addTo(disposables)

        // The swipe-refresh flag is read only when isEmpty or isLoading emits. For example, with
        // isEmpty false, isLoading true and no swipe refresh, loadingIsVisible is true, so only
        // the loading view shows. During a swipe refresh it is false, so the list stays visible
        // under the swipe spinner.
        Observable.combineLatest(viewModel.isEmpty, viewModel.isLoading, BiFunction<Boolean, Boolean, Unit> { isEmpty, isLoading ->

            val loadingIsVisible = isLoading && !dataBindingViewModel.swipeLayoutRefreshing.get()

            dataBindingViewModel.listIsVisible.set(!isEmpty && !loadingIsVisible)
            dataBindingViewModel.emptyViewVisible.set(isEmpty && !loadingIsVisible)
            dataBindingViewModel.loadingViewVisible.set(loadingIsVisible)
        }).subscribe {}.addTo(disposables)

        searchManager.queryChangedEvent.toRx().subscribe({
            // A null query is ignored, and the view model receives only non-null text.
            if (it != null) {
                viewModel.searchTextEntered(it)
            }
        }).addTo(disposables)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // clear() rather than dispose() keeps the container usable, so a later onCreateView can
        // add new subscriptions to it.
        disposables.clear()
    }

    override fun onItemClicked(filmListItem: FilmListDataModel) {
        // Only the view model acts on the selection, and the fragment responds only to what its
        // streams emit.
        viewModel.filmSelected(filmListItem)
    }
}
