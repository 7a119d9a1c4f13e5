/*
 * Builds the home screen by merging five view-model streams into one snapshot and turning each
 * snapshot into an ordered list of rows for a RecyclerView adapter. Navigation events from the
 * view model are sent to an activity launch, a bottom-sheet dialog or the navigation controller.
 * Dependencies are field-injected in onCreate before the view model is fetched. Subscriptions are
 * made in onCreateView and cleared in onDestroyView, while the view model is initialized on every
 * resume and cleared on every pause. List clicks reach the view model through the click-listener
 * callbacks.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.google.inject.Inject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.databinding.FragmentHomePageBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.purchaseflow.PurchaseFlowActivity
import nz.co.garlerex.android.movie.abc.search.ISearchManager
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import com.google.common.base.Optional
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber


class HomePageFragment : Fragment(), HomePageClickListener {
    private lateinit var binding: FragmentHomePageBinding
    private lateinit var viewModel: HomePageViewModel

    /**
     * Holds the subscriptions made in onCreateView. It is cleared rather than disposed, so the
     * same container can accept new subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    @Inject
    private lateinit var navigationController: NavigationController

    @Inject
    private lateinit var stringResources: StringResources

    @Inject
    private lateinit var loyaltyService: LoyaltyService

    @Inject
    private lateinit var searchManager: ISearchManager

    /**
     * One snapshot of the latest value from each stream. Because combineLatest builds it, no
     * snapshot exists until all five streams have emitted at least once.
     */
    data class HomePageData(val adverts: List<Advertisement>,
                            val recommendedFims: List<HomePageFilmViewData>,
                            val cinemaName: Optional<String>,
                            val sessions: List<WatchNowSession>,
                            val status: HomePageStatus)

    /**
     * Rows are built fresh on each snapshot in a fixed order: the advert carousel always comes
     * first, then the watch-now section, then recommended films, then an optional retry row.
     */
    private fun onDataChanged(data: HomePageData, adapter: HomePageAdapter) {
        val viewItems = mutableListOf<HomePageListItem>()

        viewItems.add(HomePageAdvertCarouselItem(data.adverts))

        with(data) {
            // The watch-now header and sessions row appear only together, and only when there is
            // both a cinema name and at least one session. If either is missing, both rows are
            // dropped.
            if (cinemaName.isPresent && sessions.isNotEmpty()) {
                viewItems.add(HomePageCinemaPickerHeaderItem(
                        header = stringResources.getString(R.string.home_page_watch_now_section_header),
                        cinemaName = cinemaName.get()
                ))

                viewItems.add(HomePageWatchNowItem(sessions))
            }
        }

        with(data) {
            if (recommendedFims.isNotEmpty()) {
                viewItems.add(HomePageHeaderItem(
                        header = getString(R.string.home_page_recommended_films_section_header)
                ))

                // Shows at most ten films. With 15 films there are 10 film rows under the header,
                // and with 3 films all 3 are shown.
                viewItems.addAll(recommendedFims.take(10)
                        .map { HomePageRecommendedFilmItem(it) })
            }
        }

        /**
         * Only StateEmpty and StateError add a trailing row. The empty case uses a fixed string,
         * and the error case uses the status's own message. Any other status adds nothing.
         */
        when (val status = data.status) {
            is StateEmpty ->
                viewItems.add(HomePageRetryItem(getString(R.string.list_movie_empty_no_movies_text), false))
            is StateError ->
                viewItems.add(HomePageRetryItem(status.message, true))
            else -> Unit
        }

        /**
         * Each emission replaces the whole list given to the adapter.
         */
        adapter.submitList(viewItems)

        /**
         * The refresh spinner follows the same snapshot, so it stays in step with the rows.
         */
        onStatus(data.status)
    }

    private fun onNavigation(navigation: HomePageNavigation) = when (navigation) {
        is GoToTicketList -> {
            // If the fragment is detached, activity is null and the event is dropped without
            // effect.
            activity?.let {
                PurchaseFlowActivity.launchPurchaseFlowActivity(it, StateMachineFlowType.WatchNow)
            }
        }
        is GoToCinemaPickerPage -> {
            // The dialog is created before the attachment check and is shown on the host
            // activity's fragment manager under a fixed tag.
            val bottomSheetFragment = WatchNowCinemaPickerDialogFragment()
            activity?.let {
                bottomSheetFragment.show(it.supportFragmentManager, "WatchNowCinemaPickerDialogFragment")
            }
        }
        is GoToMoviesList -> {
            navigationController.showMovieList()
        }
        is GoToCinemasList -> {
            navigationController.showCinemaList()
        }
        is GoToMoviesSessionsList -> {
            navigationController.showTicketingWizardWithFilmIdFromHomepage(
                    navigation.filmId
                    , loyaltyService.isMemberLoggedIn())
        }
        is GoToFoodWizard -> {
            navigationController.showFoodWizard()
        }
    }.exhaustive

    /**
     * The spinner shows only while the status is StateLoading and is turned off for every other
     * status.
     */
    private fun onStatus(status: HomePageStatus) {
        if (status is StateLoading) {
            binding.swipeRefreshLayout.isRefreshing = true
        } else {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onChangeCinemaClicked() {
        viewModel.onWatchNowCinemaPickerClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any injected lateinit field is used, because reading one before
        // injection throws.
        Injection.getInjector().injectMembers(this)

        // Scoped to this fragment by the provider. Any failure is logged and rethrown as a
        // RuntimeException, which stops the fragment from being created.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.viewModelFactory)
                    .get(HomePageViewModelImpl::class.java)
        } catch (error: Exception) {
            Timber.e(error)
            throw RuntimeException("Can not instantiate view model: ${HomePageViewModel::class.java}")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomePageBinding.inflate(inflater, container, false)

        // The adapter is local to this view and is captured by the data subscription below. The
        // fragment is passed in to receive row clicks.
        val adapter = HomePageAdapter(this@HomePageFragment)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(HomePageMarginItemDecoration())

        ViewUtils.applyTheme(binding.swipeRefreshLayout, context)
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        binding.homepageWatchMoreButton.setOnClickListener {
            viewModel.onRecommendedFilmsFooterClicked()
        }

        // Each of the five streams supplies its latest value to a HomePageData. Results are moved
        // to the main thread because they touch the adapter and the swipe layout.
        Observables.combineLatest(viewModel.advertisements
                , viewModel.recommendedFilms
                , viewModel.cinemaName
                , viewModel.watchNowSessions
                , viewModel.status) {
            first, second, third, fourth, fifth ->
            HomePageData(first, second, third, fourth, fifth)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: HomePageData ->
                    onDataChanged(data, adapter)
                }, { error ->
                    Timber.e(error)
                }).addTo(disposables)

        // Errors on this stream are ignored. Events run on whatever thread the stream emits on.
        viewModel.navigation
                .subscribe({
                    onNavigation(it)
                }, {

                }).addTo(disposables)

        // Errors are ignored. Each title that arrives replaces the button text.
        viewModel.watchMoreButtonTitle.subscribeBy(
                onError = {},
                onNext = {
                     binding.homepageWatchMoreButton.text = it
                }
        ).addTo(disposables)

        return binding.root
    }

    override fun onDestroyView() {
        // Clearing here stops callbacks that would touch the binding of a view that is being
        // destroyed.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with initialize in onResume, so the view model's own work runs only while the
        // fragment is resumed.
        viewModel.clearDisposable()
    }

    override fun onRecommendedFilmClick(film: HomePageFilmViewData) {
        viewModel.onRecommendedFilmClicked(film = film)
    }

    override fun onResume() {
        super.onResume()

        viewModel.initialize()

        // requireNotNull throws if the fragment is detached, and the cast assumes the host is an
        // AppCompatActivity.
        val activity = requireNotNull(activity) as AppCompatActivity

        activity.setupActionBar(binding.actionBar.toolbar)
        // The toolbar is given an empty title.
        binding.actionBar.toolbar.setTitle("")
        // A session page turns the search off as it stops.
        searchManager.enableSearchMenuItem()
    }

    override fun onRetryClick() {
        // The retry row and the swipe gesture both trigger the same refresh.
        viewModel.refresh()
    }

    override fun onWatchNowSessionClicked(session: WatchNowSession) {
        viewModel.onWatchNowSessionClicked(session)
    }
}
