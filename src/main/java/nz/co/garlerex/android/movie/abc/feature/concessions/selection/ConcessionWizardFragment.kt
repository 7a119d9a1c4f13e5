/*
 * Hosts the menu pager in a FrameLayout and swaps the search results in over it on a child back
 * stack, so back closes the search first. The footer it supplies carries the next button and
 * spinner that the StatefulProgressButton members return, and a total that is refreshed on every
 * selection change. The selection listener, the search menu item, the footer and the order timeout
 * all start in onResume and stop in onPause, so they run only while the page is in front.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackConcessionContinue
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchFragment
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton
import nz.co.garlerex.android.movie.abc.search.ISearchManager
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.VistaWizardFragment
import nz.co.garlerex.android.movie.abc.ui.views.OrderTotalView
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout

/**
 * The food and drink page of the purchase flow: the menu tabs (ConcessionPagerFragment), or the
 * search results while a search is open, above a footer with the order total. Continue opens the
 * order summary, whose checkout sends the food and drink to the order and moves on.
 */
class ConcessionWizardFragment : VistaWizardFragment(), IFooter, StatefulProgressButton, IConcessionSearchScreens,
        SelectedConcessions.SelectionChangeListener {

    val analyticsService: IAnalyticsService = Injection.getInjector().getInstance(IAnalyticsService::class.java)

    @Inject
    private lateinit var footerActivityManager: IFooterActivityManager

    @Inject
    private lateinit var titleManager: ITitleManager

    @Inject
    private lateinit var paymentSettings: PaymentSettings

    @Inject
    private lateinit var searchManager: ISearchManager

    /**
     * Generated once and kept across recreation through the saved state, so the child fragments
     * that the fragment manager restores find their container again.
     */
    private var containerId = View.generateViewId()
    private var footer: ViewGroup? = null
    private var spinner: ProgressBar? = null
    private var orderTimeout: OrderTimeout? = null

    override val button: Button?
        get() = mNextButton

    override val progressBar: ProgressBar?
        get() = spinner

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Restored before the layout is built, since the id goes on the new FrameLayout.
        savedInstanceState?.let { containerId = it.getInt(KEY_CONTAINER_ID, containerId) }
        return FrameLayout(inflater.context).apply { id = containerId }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun createComponents(savedInstanceState: Bundle?) {
        // A pager restored along with this fragment is reused, so a second one isn't stacked on
        // top after recreation.
        val pager = childFragmentManager.findFragmentByTag(TAG_PAGER) as? ConcessionPagerFragment
                ?: ConcessionPagerFragment().also {
                    // commitNow attaches the pager before createComponents returns, rather than on
                    // a later pass.
                    childFragmentManager.beginTransaction().replace(containerId, it, TAG_PAGER).commitNow()
                }
        // Gives the pager this page as its IConcessionSearchScreens, whose showSearchResults is
        // implemented below.
        pager.setConcessionSearchScreens(this)
    }

    override fun commitChanges() {
        // The selections are kept in the order as they are made.
    }

    /** The summary is always shown: its checkout sends the food and drink to the order. */
    override fun shouldShowOrderSummary(): Single<Boolean> = Single.just(true)

    override fun displayTitle() {
        titleManager.displayTitle(R.string.menu_heading_food_and_drink)
    }

    override fun showSearchResults() {
        // Results already showing: no second search fragment or back-stack entry is added.
        if (childFragmentManager.findFragmentByTag(TAG_SEARCH) != null) return
        // replace takes the pager off the screen; the back-stack entry brings it back when it is
        // popped.
        childFragmentManager.beginTransaction()
                .replace(containerId, ConcessionSearchFragment(), TAG_SEARCH)
                .addToBackStack(TAG_SEARCH)
                .commit()
    }

    /** Back first closes the search results. */
    override fun onBackPressed(): Boolean {
        // In this class only the search results go on the child back stack, so any entry means
        // they are showing.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return super.onBackPressed()
    }

    override fun getFooterContent(inflater: LayoutInflater): View {
        // mNextButton and spinner are taken from this layout; until it is inflated, button and
        // progressBar are null.
        val view = inflater.inflate(R.layout.wizard_bottom_with_total, null)
        mNextButton = view.findViewById(R.id.wizard_bottom_next_button)
        spinner = view.findViewById(R.id.wizard_bottom_spinner)
        return view
    }

    override fun onCreateFooter(footer: ViewGroup) {
        this.footer = footer
        updateTotal()
        mNextButton?.setOnClickListener {
            // Records whether any food or drink was chosen, then moves on; an empty choice still
            // continues.
            trackConcessionContinue(mOrderState.selectedConcessions.anySelected())
            nextAction()
        }
    }

    /** The footer total follows the food and drink as it is chosen. */
    override fun onSelectionChange() {
        updateTotal()
    }

    override fun onSelectionAdded(selection: Selection) = Unit

    private fun updateTotal() {
        // The order total is recalculated first so the view reads the new amount; before
        // onCreateFooter the footer is null and only the total is recalculated.
        mOrderState.calculateOrderTotal()
        footer?.findViewById<OrderTotalView>(R.id.total_view)?.update(true, true)
    }

    override fun onResume() {
        super.onResume()
        mOrderState.selectedConcessions.addSelectionChangeListener(this)
        // Keeps the text already typed and sets this page's hint.
        searchManager.setSearchState(searchManager.getSearchText(), getString(R.string.concession_search_hint))
        searchManager.enableSearchMenuItem()
        footerActivityManager.displayFooter(activity, this, true)
        // The previous timer is stopped before a new one is started.
        OrderTimeout.cancelTimer(orderTimeout)
        orderTimeout = OrderTimeout.resumeTimer(parentFragmentManager, mOrderState, paymentSettings, null, context, false)
    }

    override fun onPause() {
        super.onPause()
        mOrderState.selectedConcessions.removeSelectionChangeListener(this)
        searchManager.disableSearchMenuItem()
        // Empties the footer container this page filled.
        footer?.removeAllViews()
        OrderTimeout.cancelTimer(orderTimeout)
        orderTimeout = null
    }

    private companion object {
        const val TAG_PAGER = "concession_pager"
        const val TAG_SEARCH = "concession_search"
        const val KEY_CONTAINER_ID = "concession_container_id"
    }
}
