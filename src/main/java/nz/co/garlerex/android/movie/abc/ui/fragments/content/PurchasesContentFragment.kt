/*
 * Shows the member's bookings from BookingListViewModel in a list with pull to refresh. onStart
 * subscribes to the view model's bookings stream and onStop drops that subscription, so the list
 * and the spinner are only touched while the page is visible. Each result both sets the spinner
 * and replaces the rows. A tapped row stores its booking id in the shared IBookingDisplayData,
 * then moves the state machine on.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBookingDisplayData
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingListViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingListViewModelImpl
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import timber.log.Timber

/**
 * The member's purchases: one row a booking; picking one opens its details.
 */
class PurchasesContentFragment : VistaContentFragment() {

    private val bookingDisplayData by lazy { Injection.getInjector().getInstance(IBookingDisplayData::class.java) }
    private val stateMachineActions by lazy { Injection.getInjector().getInstance(IStateMachineActions::class.java) }

    private lateinit var viewModel: BookingListViewModel
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Holds the bookings subscription. It is cleared rather than disposed in onStop, so the same
     * container can take a new subscription at the next onStart.
     */
    private val disposables = CompositeDisposable()
    private val bookingAdapter = BookingAdapter { onBookingSelected(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(BookingListViewModelImpl::class.java)
        viewModel.init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_purchases_content, container, false)
        ViewCompat.requireViewById<RecyclerView>(view, R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = bookingAdapter
        }
        refreshLayout = ViewCompat.requireViewById(view, R.id.list_swipeRefreshLayout)
        ViewUtils.applyTheme(refreshLayout, context)
        refreshLayout.setOnRefreshListener { viewModel.refresh() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // The spinner shows only while the result is loading, and every result, loading ones
        // included, replaces the rows with its data. An error is only logged, and it ends this
        // subscription until the next onStart.
        viewModel.getBookings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { Timber.e(it) }, onNext = { result ->
                    refreshLayout.isRefreshing = result.state == ResultStateLoading
                    bookingAdapter.update(result.data)
                })
                .addTo(disposables)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the page's own toolbar becomes the action bar again
        // whenever the page returns to the front. The title is set after that setup.
        val toolbar = ViewCompat.requireViewById<Toolbar>(requireView(), R.id.toolbar)
        setupActionBar(requireActivity() as AppCompatActivity, toolbar)
        toolbar.setTitle(R.string.menu_heading_purchases)
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    private fun onBookingSelected(booking: Booking) {
        // The id is stored before the state machine moves on, so the page that CONTINUE leads to
        // finds the selected booking already set.
        bookingDisplayData.setSelectedBookingId(booking.vistaBookingId)
        stateMachineActions.next(Action.CONTINUE)
    }

    /** One row a booking: its film (or the food order's label) over its time (the order's, for food only) and cinema. */
    private class BookingAdapter(private val onClick: (Booking) -> Unit) : RecyclerView.Adapter<BookingAdapter.Holder>() {
        private var bookings: List<Booking> = emptyList()

        fun update(bookings: List<Booking>) {
            // The new list replaces the old one whole and every row is redrawn, so an empty list
            // clears the page.
            this.bookings = bookings
            notifyDataSetChanged()
        }

        override fun getItemCount() = bookings.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val booking = bookings[position]
            val session = booking.sessions?.firstOrNull()
            // A booking without sessions, such as a food order, takes the food and drink label as
            // its title and its creation time as its time.
            holder.title.text = session?.film?.title ?: holder.itemView.context.getString(R.string.food_and_drink_order)
            // Null parts are dropped before joining. With both a time and a cinema the line reads
            // time · cinema; with only one, that part shows without the dot; with neither, the
            // line is empty. The booking's own cinema wins over the session's.
            holder.detail.text = listOfNotNull(
                    (session?.showtime ?: booking.creationTime)?.toString(SHOWTIME_PATTERN),
                    booking.cinema?.name ?: session?.cinema?.name
            ).joinToString(" · ")
            // The listener is set on every bind and replaces the recycled row's old one, so a tap
            // always opens the booking now shown in that row.
            holder.itemView.setOnClickListener { onClick(booking) }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = ViewCompat.requireViewById(view, android.R.id.text1)
            val detail: TextView = ViewCompat.requireViewById(view, android.R.id.text2)
        }

        companion object {
            private const val SHOWTIME_PATTERN = "EEE d MMM, h:mm a"
        }
    }
}
