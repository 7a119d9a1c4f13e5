/*
 * Lists the cinemas sorted by name, loading them through CinemaService on each start and on
 * pull-to-refresh. A tapped cinema goes to the order state service before the state machine
 * advances. Services come lazily from the injector. The load subscription is cleared on stop, so
 * results never reach the views after the fragment stops.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.search.ISearchManager
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils
import timber.log.Timber

/**
 * The cinemas section: the cinemas by name; picking one starts a cinema-first order there.
 */
class CinemaContentFragment : VistaContentFragment() {

    /**
     * Each service is looked up on first access and then reused.
     */
    private val cinemaService by lazy { Injection.getInjector().getInstance(CinemaService::class.java) }
    private val orderStateService by lazy { Injection.getInjector().getInstance(IOrderStateService::class.java) }
    private val stateMachineActions by lazy { Injection.getInjector().getInstance(IStateMachineActions::class.java) }
    private val errorPresenter by lazy { Injection.getInjector().getInstance(IErrorPresenter::class.java) }
    private val searchManager by lazy { Injection.getInjector().getInstance(ISearchManager::class.java) }

    /**
     * Cleared rather than disposed on stop, so the same container accepts the next start's
     * subscription.
     */
    private val disposables = CompositeDisposable()
    /**
     * The adapter belongs to the fragment, not the view, so it keeps its last list when the view
     * is rebuilt.
     */
    private val cinemaAdapter = CinemaAdapter { onCinemaSelected(it) }
    /**
     * Set in onCreateView; load uses it, so load must not run before the view exists.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cinema_content, container, false)
        ViewCompat.requireViewById<RecyclerView>(view, R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = cinemaAdapter
        }
        refreshLayout = ViewCompat.requireViewById(view, R.id.list_swipeRefreshLayout)
        ViewUtils.applyTheme(refreshLayout, context)
        // A pull calls load with false, while onStart passes true.
        refreshLayout.setOnRefreshListener { load(false) }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start because onStop cancelled any earlier load.
        load(true)
    }

    override fun onResume() {
        super.onResume()
        // Set up on each resume, so the toolbar is reapplied whenever this section comes back to
        // the front.
        val toolbar = ViewCompat.requireViewById<Toolbar>(requireView(), R.id.toolbar)
        setupActionBar(requireActivity() as AppCompatActivity, toolbar)
        toolbar.setTitle(R.string.menu_heading_cinemas)
        // A cinema's session page turns the search off as it stops.
        searchManager.enableSearchMenuItem()
    }

    override fun onStop() {
        super.onStop()
        // Cancels an unfinished load so its callbacks cannot touch the views after stop.
        disposables.clear()
    }

    private fun load(useCache: Boolean) {
        // The spinner shows for start loads as well as pulls, and both outcomes turn it off.
        refreshLayout.isRefreshing = true
        // Results move to the main thread because both callbacks touch views.
        cinemaService.getCinemasSingle(useCache, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e(it)
                            refreshLayout.isRefreshing = false
                            errorPresenter.showError(R.string.message_generic_network_error)
                        },
                        onSuccess = { cinemas ->
                            refreshLayout.isRefreshing = false
                            cinemaAdapter.update(cinemas.sortedBy { it.name })
                        })
                .addTo(disposables)
    }

    private fun onCinemaSelected(cinema: Cinema) {
        // The order state is reset for this cinema before CONTINUE, so the next state sees the
        // chosen cinema.
        orderStateService.resetOrderStateForCinemasFirstPurchaseFlow(cinema)
        stateMachineActions.next(Action.CONTINUE)
    }

    /** One row a cinema: its name over its address. */
    private class CinemaAdapter(private val onClick: (Cinema) -> Unit) : RecyclerView.Adapter<CinemaAdapter.Holder>() {
        /**
         * Replaced whole by update, never changed in place.
         */
        private var cinemas: List<Cinema> = emptyList()

        fun update(cinemas: List<Cinema>) {
            this.cinemas = cinemas
            // Redraws every row, since any row may differ after a reload.
            notifyDataSetChanged()
        }

        override fun getItemCount() = cinemas.size

        /**
         * Uses the platform two-line list item, with text1 for the name and text2 for the address.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val cinema = cinemas[position]
            holder.name.text = cinema.name
            holder.address.text = cinema.addressesSingleLine
            // A new listener on each bind captures this row's cinema, so a recycled view never
            // reports its earlier cinema.
            holder.itemView.setOnClickListener { onClick(cinema) }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = ViewCompat.requireViewById(view, android.R.id.text1)
            val address: TextView = ViewCompat.requireViewById(view, android.R.id.text2)
        }
    }
}
