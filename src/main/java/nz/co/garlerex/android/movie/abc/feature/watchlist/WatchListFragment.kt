/*
 * Shows the user's watch list by rendering the view model's result stream as exactly one of four
 * panels: error, empty, list or loading. Row taps on the bookmark button and on the film are
 * passed from the adapter back to the view model. The view model's message and navigation streams
 * become toasts and the ticketing wizard. The view model is created in onCreate and the views and
 * adapter in onCreateView. All three subscriptions are made in onStart and disposed in onStop, so
 * they live only while the fragment is started.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentWatchListBinding
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDecoration
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import timber.log.Timber

class WatchListFragment : VistaContentFragment() {
    private lateinit var viewModel: WatchListViewModel
    private lateinit var binding: FragmentWatchListBinding
    private lateinit var disposables: CompositeDisposable
    private lateinit var adapter: WatchListAdapter

    @Inject
    private lateinit var titleManager: ITitleManager

    @Inject
    private lateinit var navigationController: NavigationController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any failure from the factory is logged and rethrown, so the fragment never carries on
        // with viewModel left uninitialised and failing later at first use.
        try {
            viewModel =
                ViewModelProviders.of(
                    this,
                    ViewModelUtils.viewModelFactory
                ).get(WatchListViewModelImpl::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${WatchListViewModel::class.java}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWatchListBinding.inflate(inflater)
        // The listener calls viewModel when a row is clicked, which works because onCreate has
        // already assigned it before onCreateView runs.
        adapter = WatchListAdapter(object : WatchListListener {
            override fun onBookmarkClicked(isChecked: Boolean, filmId: String) {
                viewModel.toggleWatchlistIcon(isChecked, filmId)
            }

            override fun onFilmClicked(filmId: String) {
                viewModel.selectFilm(filmId)
            }
        })
        binding.watchList.adapter = adapter
        binding.watchList.addItemDecoration(FilmListDecoration())
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // A new composite is made on every start because the one disposed in onStop would
        // immediately dispose anything added to it afterwards.
        disposables = CompositeDisposable()
        val activity = activity as AppCompatActivity
        val toolbar = binding.actionBar.toolbar
        // setup activity with action bar
        setupActionBar(activity, toolbar)
        binding.actionBar.toolbar.setTitle(R.string.loyaltydetails_watchlist)
        titleManager.displayTitle(R.string.menu_heading_movies)
        binding.errorStateRetryButton.setOnClickListener {
            viewModel.selectRetry()
        }

        // Results are moved to the main thread because every branch below changes view visibility
        // or the adapter.
        disposables += viewModel.watchList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.e(it)
            }, onNext = {
                when (it.state) {
                    // Idle is handled like success, and null data counts as an empty list. For
                    // example, Idle with data = null shows only the empty state.
                    ResultStateSuccess, ResultStateIdle -> {
                        val items = it.data ?: emptyList()
                        if (items.isEmpty()) {
                            binding.errorState.visibility = View.GONE
                            binding.emptyState.visibility = View.VISIBLE
                            binding.watchList.visibility = View.GONE
                            binding.loading.visibility = View.GONE
                        } else {
                            binding.errorState.visibility = View.GONE
                            binding.emptyState.visibility = View.GONE
                            binding.watchList.visibility = View.VISIBLE
                            binding.loading.visibility = View.GONE
                            adapter.submitList(items)
                        }
                    }
                    ResultStateLoading -> {
                        binding.errorState.visibility = View.GONE
                        binding.emptyState.visibility = View.GONE
                        binding.watchList.visibility = View.GONE
                        binding.loading.visibility = View.VISIBLE
                    }
                    is ResultStateError -> {
                        binding.errorState.visibility = View.VISIBLE
                        binding.emptyState.visibility = View.GONE
                        binding.watchList.visibility = View.GONE
                        binding.loading.visibility = View.GONE
                    }
                }.exhaustive
            })


        // Each message is shown as a short toast built from its resource id.
        disposables += viewModel.message
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.e(it)
            }, onNext = {
                Toast.makeText(context, it.resId, Toast.LENGTH_SHORT).show()
            })

        // Errors on this stream are swallowed without logging, unlike the two streams above.
        disposables += viewModel.navigation
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                // navigation errors are ignored
            }, onNext = {
                when (it) {
                    is WatchlistNavigation.MovieSessionList -> {
                        // Every film opened from this screen is passed on with isFromBookMark set
                        // to true.
                        navigationController.showTicketingWizardWithFilmIdFromWatchList(
                            filmId = it.filmId,
                            isFromBookMark = true
                        )
                    }
                }.exhaustive
            })
    }

    override fun onStop() {
        super.onStop()
        // Ends all three subscriptions, so no view updates or navigation happen while the fragment
        // is stopped. The next onStart subscribes again.
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
