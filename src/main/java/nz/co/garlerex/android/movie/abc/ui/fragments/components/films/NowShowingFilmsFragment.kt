/*
 * Shows the now-showing film list with a date calendar and a cinema filter. onCreate builds the
 * view model, wraps it in a data-binding model, creates the adapter, injects services and
 * initializes the view model. onCreateView inflates the layout and subscribes to the view model's
 * streams, pushing values into the binding model, the adapter and the calendar. Every subscription
 * goes into one CompositeDisposable, cleared in onDestroyView. The binding model's calendarOpened
 * flag is shared state, set by the date picker, navigation events, date selection and visibility
 * changes.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.google.inject.Inject
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.format.CalendarWeekDayFormatter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.FilmListAdapter
import nz.co.garlerex.android.movie.abc.adapters.base.WithInAppMessageListAdapter
import nz.co.garlerex.android.movie.abc.adapters.decorators.sections.ISectionedListAdapter
import nz.co.garlerex.android.movie.abc.adapters.decorators.sections.StickySectionsDecoration
import nz.co.garlerex.android.movie.abc.databinding.FragmentNowShowingFilmListBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.films.OnFilmItemClickedListener
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.CinemaPickerActivity
import nz.co.garlerex.android.movie.abc.models.FilterPageType
import nz.co.garlerex.android.movie.abc.models.InAppMessage
import nz.co.garlerex.android.movie.abc.search.ISearchManager
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions
import nz.co.garlerex.android.movie.abc.ui.utils.setDrawableEnd
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import nz.co.garlerex.android.movie.abc.utils.toRx

import timber.log.Timber

/**
 * Passes itself to the adapter as the click listener, so list taps come back to onItemClicked.
 */
class NowShowingFilmsFragment : Fragment(), OnFilmItemClickedListener {

    /**
     * The injected fields are filled by injectMembers in onCreate and are first read in
     * onCreateView; reading them earlier throws, since they are lateinit.
     */
    @Inject
    private lateinit var navigationController: NavigationController

    @Inject
    private lateinit var stateMachineActions: IStateMachineActions

    @Inject
    private lateinit var orderStateService: OrderStateService

    @Inject
    private lateinit var searchManager: ISearchManager

    /**
     * Created in onCreate and kept across view recreation, so a new view subscribes again to the
     * same view model.
     */
    private lateinit var viewModel: NowShowingFilmsViewModel
    private lateinit var dataBindingViewModel: NowShowingFilmListDataBindingViewModel
    private lateinit var binding: FragmentNowShowingFilmListBinding
    private lateinit var adapter: FilmListAdapter

    /**
     * One container for all view subscriptions; clear rather than dispose keeps it usable for the
     * next onCreateView.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any factory failure is logged and rethrown as a RuntimeException that carries only the
        // interface name, not the cause.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(NowShowingFilmsViewModelImpl::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${NowShowingFilmsViewModel::class.java}")
        }
        // Wraps the view model, so it must be built after the line above.
        dataBindingViewModel = NowShowingFilmListDataBindingViewModelImpl(viewModel)
        adapter = FilmListAdapter(this, false)
        Injection.injector.injectMembers(this)
        // Runs after injection, so the view model starts only once the fragment's services are
        // set.
        viewModel.initialize()
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNowShowingFilmListBinding.inflate(inflater, container, false)
        binding.viewModel = dataBindingViewModel
        binding.containerFilmList.list.run {
            // Decorations run in the order added, so the sticky section headers are drawn after
            // this one.
            addItemDecoration(FilmListDecoration())
            layoutManager = LinearLayoutManager(this@NowShowingFilmsFragment.context)
            setHasFixedSize(true)
            adapter = this@NowShowingFilmsFragment.adapter
            // The cast throws if the adapter is not an ISectionedListAdapter; context!! relies on
            // onCreateView running while attached.
            addItemDecoration(
                StickySectionsDecoration.Builder(this@NowShowingFilmsFragment.adapter as ISectionedListAdapter<*>)
                    .setShadowDrawable(ContextCompat.getDrawable(this@NowShowingFilmsFragment.context!!, R.drawable.bottom_shadow))
                    .build()
            )
        }
        // Weekday headers show only their first letter
        binding.calendarView.setWeekDayFormatter(object : CalendarWeekDayFormatter() {
            // For example, a base label of "Mon" becomes "M".
            override fun format(dayOfWeek: Int): CharSequence = super.format(dayOfWeek).subSequence(0, 1)
        })

        // Highlights today's date in the calendar
        binding.calendarView.addDecorator(object : DayViewDecorator {
            // Read once when the decorator is built, so the highlight stays on that day until the
            // view is recreated.
            private val TODAY = CalendarDay.today()
            // One span instance is shared by every day this decorator matches.
            private val FG_SPAN = TextAppearanceSpan(context, R.style.CalendarTodayText)

            override fun decorate(dayViewFacade: DayViewFacade) {
                dayViewFacade.addSpan(FG_SPAN)
            }

            override fun shouldDecorate(calendarDay: CalendarDay): Boolean = TODAY == calendarDay
        })

        // The end drawables are skipped if the fragment has no context.
        context?.run {
            binding.selectedCinemas.setDrawableEnd(
                context = this,
                drawableRes = R.drawable.ic_location_white,
                widthRes = R.dimen.default_space,
                heightRes = R.dimen.default_space,
                colorRes = R.color.accent,
                paddingRes = R.dimen.default_space_x0_25
            )

            binding.tvDatePicker.setDrawableEnd(
                context = this,
                drawableRes = R.drawable.ic_spinner_caret,
                widthRes = R.dimen.default_space,
                heightRes = R.dimen.default_space,
                colorRes = R.color.accent,
                paddingRes = R.dimen.default_space_x0_25
            )
        }

        ViewUtils.applyTheme(binding.containerFilmList.listSwipeRefreshLayout, context)

        binding.tvDatePicker.setOnClickListener {
            // A tap while the calendar is open closes it directly; otherwise the view model
            // decides, and may emit a calendar destination that opens it.
            if (dataBindingViewModel.calendarOpened.get()) dataBindingViewModel.calendarOpened.set(false) else viewModel.datePickerSelected()
        }
        binding.selectedCinemas.setOnClickListener { viewModel.cinemaFilterSelected() }
        // The view model's selectedDate stream then closes the calendar and updates the label.
        binding.calendarView.setOnDateChangedListener { _, date, _ -> viewModel.selectDate(date) }

        viewModel.navigation.subscribe {
            when (it) {
                is FilmListMovieSessionDestination -> {
                    // The order state is reset for the chosen film before the state machine
                    // advances, so the next step starts from that film.
                    orderStateService.resetOrderStateForFilmsFirstPurchaseFlow(it.film)
                    stateMachineActions.next(Action.CONTINUE)
                }
                is FilmListCalendarDestination -> {
                    dataBindingViewModel.calendarOpened.set(true)
                }
                is FilmListFilterDestination -> navigationController.showFilterSettings(FilterPageType.ExperienceAndMovies)
                is FilmListCinemaFilterDestination -> {
                    // The calendar is closed before the cinema picker activity opens over this
                    // screen.
                    dataBindingViewModel.calendarOpened.set(false)
                    val intent = Intent(context, CinemaPickerActivity::class.java)
                    startActivity(intent)
                }
            }.exhaustive
        }.addTo(disposables)

        viewModel.selectedDate.subscribe {
            dataBindingViewModel.calendarOpened.set(false)

            // The false argument moves the calendar to the date without smooth scrolling.
            binding.calendarView.setCurrentDate(it, false)
        }.addTo(disposables)

        viewModel.error.subscribe({ error ->
            view?.run {
                Snackbar
                    .make(this, error, Snackbar.LENGTH_LONG)
                    .setAction(R.string.label_retry) { viewModel.refresh() }
                    .show()
            }
        }).addTo(disposables)

        viewModel.selectedDate.subscribe {
            dataBindingViewModel.selectedDate.set(it)
            // Remeasures the picker because its text, and with it its width, changes.
            binding.tvDatePicker.requestLayout()
        }.addTo(disposables)

        viewModel.selectedCinemaNames.subscribe {
            dataBindingViewModel.selectedCinemaNames.set(it)
            binding.selectedCinemas.requestLayout()
        }.addTo(disposables)

        viewModel.selectedDateTitle.subscribe {
            dataBindingViewModel.selectedDateTitle.set(it)
        }.addTo(disposables)

        viewModel.refreshing.subscribe({
            dataBindingViewModel.swipeLayoutRefreshing.set(it)
        }).addTo(disposables)

        searchManager.queryChangedEvent.toRx().subscribe { query: String? ->
            query?.let { viewModel.searchTextEntered(it) }
        }.addTo(disposables)

        viewModel.films
            .subscribeBy(
                onError = { exception ->
                    Timber.e(exception)
                },
                onNext = { films ->
                    adapter.setItems(films, null, null)
                }
            )
            .addTo(disposables)

        // combineLatest emits only after all three streams have emitted once. Example:
        // isEmpty=true, one message, isLoading=false gives a visible list (for the message), a
        // visible empty view and no loading view.
        Observables.combineLatest(
            viewModel.isEmpty,
            viewModel.messages,
            viewModel.isLoading
        ) { isEmpty, messages, isLoading ->
            // The loading view is not shown while the swipe layout is refreshing
            val realLoading = isLoading && !dataBindingViewModel.swipeLayoutRefreshing.get()
            dataBindingViewModel.listIsVisible.set((!isEmpty || messages.isNotEmpty()) && !realLoading)
            dataBindingViewModel.emptyViewVisible.set(isEmpty && !realLoading)
            dataBindingViewModel.loadingViewVisible.set(realLoading)
        }.subscribe {}.addTo(disposables)

        viewModel.messages.subscribe { messages ->
            adapter.setInAppMessages(messages.mapIndexed { index, message ->
                WithInAppMessageListAdapter.MessageConfiguration(message, index)
            })
        }.addTo(disposables)

        // Dismissal is forwarded to the view model; the adapter's message list changes only when
        // the messages stream emits again.
        adapter.dismissMessageListener = object : WithInAppMessageListAdapter.OnMessageDismissedListener {
            override fun onMessageDismissed(message: InAppMessage) {
                viewModel.inAppMessageCloseButtonSelected(message)
            }
        }

        // Remeasures both labels once after the drawables are attached.
        binding.tvDatePicker.requestLayout()
        binding.selectedCinemas.requestLayout()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends all view subscriptions so a recreated view does not add duplicates on the same view
        // model.
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        // Runs at each start, so the allowed range is set again whenever the fragment becomes
        // started.
        dataBindingViewModel.refreshCalendarDateRange()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The calendar closes when the fragment is no longer visible to the user; isAdded skips
        // calls that arrive while it is not attached.
        if (!isVisibleToUser && isAdded) {
            dataBindingViewModel.calendarOpened.set(false)
        }
    }

    override fun onItemClicked(filmListItem: FilmListDataModel) {
        // The view model decides what follows a tap, through its navigation stream.
        viewModel.filmSelected(filmListItem)
    }
}
