/*
 * Loads the order cinema's menu once per start and keeps the items ConcessionPredicate allows. On
 * every query change it filters them by the search text and shows them, with their order
 * quantities, in a two-column ConcessionGridAdapter. Taps open ConcessionPopupActivity, and
 * popupOpen stops a second tap from opening another popup before the first returns. On return the
 * grid is redrawn to show changed quantities. The query listener and the load live only between
 * onStart and onStop.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackConcessionSearch
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemWithQuantity
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.predicates.ConcessionPredicate
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ConcessionGridAdapter
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ConcessionGridItemCallback
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeDialog
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeViewData
import nz.co.garlerex.android.movie.abc.search.ISearchManager
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import timber.log.Timber

/**
 * The food and drink of the order's cinema that match the search box, as the menu's cards. The
 * results follow the text as it is typed; tapping a card opens the item as on the menu.
 */
class ConcessionSearchFragment : androidx.fragment.app.Fragment(), ConcessionGridItemCallback {

    /**
     * These dependencies come from the injector when the fragment object is built, so the injector
     * must be ready before any instance is created.
     */
    private val injector = Injection.getInjector()
    val analyticsService: IAnalyticsService = injector.getInstance(IAnalyticsService::class.java)
    private val searchManager = injector.getInstance(ISearchManager::class.java)
    private val concessionsService = injector.getInstance(ConcessionsService::class.java)
    private val orderState = injector.getInstance(OrderState::class.java)
    private val concessionPredicate = injector.getInstance(ConcessionPredicate::class.java)
    private val errorPresenter = injector.getInstance(IErrorPresenter::class.java)

    private val disposables = CompositeDisposable()
    /**
     * The filtered menu from the last load; it is empty until the load arrives, so a query typed
     * before then shows nothing.
     */
    private var menu: List<PurchasableConcession> = emptyList()
    private var adapter: ConcessionGridAdapter? = null
    /**
     * Set when a popup is started and cleared in onResume, which runs when the popup closes.
     */
    private var popupOpen = false

    private val queryListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = showResults()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no search hint the adapter has no search row, so every position is an item.
        val adapter = ConcessionGridAdapter(requireActivity(), this, SPAN_COUNT, null).also { adapter = it }
        return RecyclerView(inflater.context).apply {
            // Set before the adapter, so the adapter's onAttachedToRecyclerView finds the
            // GridLayoutManager and can give it its span lookup.
            layoutManager = GridLayoutManager(inflater.context, SPAN_COUNT)
            this.adapter = adapter
        }
    }

    override fun onStart() {
        super.onStart()
        trackConcessionSearch()
        searchManager.queryChangedEvent.addOnPropertyChangedCallback(queryListener)
        // Results are handled on the main thread because they update the adapter; on failure the
        // previous menu stays and an error is shown.
        concessionsService.getConcessionItemsForCinema(orderState.cinemaId, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    Timber.e(it)
                    errorPresenter.showError(R.string.message_generic_network_error)
                }, onSuccess = { items ->
                    menu = items.filter { concessionPredicate.apply(it) }
                    showResults()
                })
                .addTo(disposables)
    }

    override fun onResume() {
        super.onResume()
        popupOpen = false
        // Quantities may have changed in the item popup.
        adapter?.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        searchManager.queryChangedEvent.removeOnPropertyChangedCallback(queryListener)
        // clear, not dispose, so the same CompositeDisposable can take the next onStart's load; a
        // load still running is dropped and won't touch the view.
        disposables.clear()
    }

    private fun showResults() {
        val text = searchManager.getSearchText()
        // Each call rebuilds the whole list from the cached menu; before onCreateView the adapter
        // is null and nothing is shown.
        val results = menu.filter { it.searchSuggestionIndex.matches(text) }
                .map { ConcessionItemWithQuantity(it, orderState.selectedConcessions.getBadgeCount(it)) }
        adapter?.setData(results)
    }

    override fun onConcessionItemSelected(concession: PurchasableConcession, isLoyaltyMember: Boolean) {
        if (popupOpen) return
        // For other customers, items limited to loyalty members show an error instead of the
        // popup, and popupOpen stays false.
        if (concession.isRestrictToLoyalty && !isLoyaltyMember) {
            errorPresenter.showError(R.string.concession_loyalty_restricted_item_message)
            return
        }
        popupOpen = true
        ConcessionPopupActivity.startForAdding(concession, this, REQUEST_POPUP)
    }

    override fun onConcessionTextViewBadgeSelected(selection: Selection) {
        if (popupOpen) return
        popupOpen = true
        ConcessionPopupActivity.startForEditing(selection, true, this, REQUEST_POPUP)
    }

    override fun onRestrictedConcessionItemSelected(title: String, availabilityByDays: List<SellingTimeViewData>) {
        SellingTimeDialog.show(childFragmentManager, title, availabilityByDays)
    }

    /** The results have no search box of their own (the toolbar's is used), so this is not called. */
    override fun onEditTextClick() = Unit

    private companion object {
        const val REQUEST_POPUP = 2001
        // As the menu's grid (concession_itemlist_main).
        const val SPAN_COUNT = 2
    }
}
