package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import androidx.lifecycle.ViewModel
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackConcessionTabSwitch
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.databinding.FragmentConcessionGridBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.SearchTextChangedEvent
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupDidFinishEvent
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.TabItemBase
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ISearchHistorySuggestionService
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeDialog
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeViewData
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.feature.deals.selection.DealSelectionListener
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.logging.Logging
import nz.co.garlerex.android.movie.abc.search.HistoricalSearchModel
import nz.co.garlerex.android.movie.abc.search.IHistoricalSearchService
import nz.co.garlerex.android.movie.abc.search.ISearchCallbacks
import nz.co.garlerex.android.movie.abc.search.ISearchManager
import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem
import nz.co.garlerex.android.movie.abc.ui.activities.IToolbarManager
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment
import nz.co.garlerex.android.movie.abc.ui.services.ISnackbarPresenter
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.ThemeUtils
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import org.greenrobot.eventbus.Subscribe

class ConcessionPagerFragment : VistaFragment(),
        ViewPager.OnPageChangeListener,
        ISearchCallbacks,
        DealSelectionListener,
        ConcessionGridItemCallback,
        View.OnClickListener {

    private val searchManager: ISearchManager = Injection.getInjector().getInstance(ISearchManager::class.java)
    private val bus: BusInterface = Injection.getInjector().getInstance(BusInterface::class.java)
    private val vistaApplication: VistaApplication = Injection.getInjector().getInstance(VistaApplication::class.java)
    private val concessionsService: ConcessionsService = Injection.getInjector().getInstance(ConcessionsService::class.java)
    private val historicalSearchService: IHistoricalSearchService = Injection.getInjector().getInstance(IHistoricalSearchService::class.java)
    val analyticsService: IAnalyticsService = Injection.getInjector().getInstance(IAnalyticsService::class.java)
    private val concessionSearchHistorySuggestionService: ISearchHistorySuggestionService =
            Injection.getInjector().getInstance(ISearchHistorySuggestionService::class.java)
    private val dialogManager: DialogManager = Injection.getInjector().getInstance(DialogManager::class.java)
    private val snackbarPresenter: ISnackbarPresenter = Injection.getInjector().getInstance(ISnackbarPresenter::class.java)
    private val orderState: OrderState = Injection.getInjector().getInstance(OrderState::class.java)
    private lateinit var compositeDisposable: CompositeDisposable

    private var allowConcessionDialogOpens = false

    private lateinit var pagerAdapter: ConcessionPagerAdapter
    lateinit var viewModel: ConcessionPagerViewModel
    private lateinit var concessionSearchScreens: IConcessionSearchScreens

    var doNotUpdateDeals = false

    fun setConcessionSearchScreens(concessionSearchScreens: IConcessionSearchScreens) {
        this.concessionSearchScreens = concessionSearchScreens
    }

    @Subscribe
    fun onConcessionPopupDidFinish(event: ConcessionPopupDidFinishEvent) {

        // When this flag is set, the whole refresh is skipped, including the undo snackbar and the
        // deal reload.
        if (doNotUpdateDeals) return

        // The page is refreshed before the snackbar is shown, so the grid already reflects the new
        // selections when the user sees the undo option.
        updateCurrentPage()

        onConcessionPopupDidFinishEvent(event, view)

        // Deals are reloaded only while the first page is showing; other pages get just the page
        // refresh above.
        if (binding.viewPager.currentItem == 0) {
            viewModel.loadDeals()
        }
    }

    private fun onConcessionPopupDidFinishEvent(event: ConcessionPopupDidFinishEvent, frameLayout: View?) {

        // The snackbar needs a previous selection to revert to, the event's permission to show,
        // and a live view to attach to; if any is missing, nothing is shown.
        if (event.previous == null || !event.isShowSnackbar || frameLayout == null) {
            return
        }

        // Undo restores the selections carried by the event and then redraws the current page to
        // match.
        val onClickListener = View.OnClickListener {
            event.previous?.let { viewModel.revertToPreviousSelections(it) }
            updateCurrentPage()
        }

        snackbarPresenter.showSnackbar(ViewUtils.getActivityFromView(frameLayout), getString(R.string.concession_order_updated),
                R.string.undo, onClickListener)

    }

    private lateinit var binding: FragmentConcessionGridBinding
    private var pagerAdapterState: Parcelable? = null
    private var dealListState: Parcelable? = null

    /**
     * Asks the adapter to refresh the visible page's content, then notifies it so the pager
     * rebinds its views.
     */
    fun updateCurrentPage() {
        pagerAdapter.updatePage(binding.viewPager.currentItem)
        pagerAdapter.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        viewModel.loadDealsAndConcessions()
    }

    override fun onEditTextClick() {
        showHistoricalAndSuggestionItems()
    }

    override fun onConcessionItemSelected(concession: PurchasableConcession, isLoyaltyMember: Boolean) {
        // Acts as a one-shot latch: it is cleared before any dialog or popup opens so repeated
        // taps cannot stack popups, and it is set again only in onResume or when the loyalty alert
        // finishes, whether it succeeds or fails.
        if (allowConcessionDialogOpens) {
            allowConcessionDialogOpens = false
            // Loyalty-only items can't be added without loyalty membership
            if (concession.isRestrictToLoyalty && !isLoyaltyMember) {
                // Both the success and error callbacks reopen the latch, because no popup activity
                // is started here and onResume would not otherwise run to re-arm it.
                dialogManager.showAlertDialog(0, R.string.concession_loyalty_restricted_item_message, R.string.general_ok, 0)
                        .subscribe({ allowConcessionDialogOpens = true }, { allowConcessionDialogOpens = true })
                        .addTo(compositeDisposable)
                return
            }
            // Request code 2001 is shared by all popup launches in this fragment, so adding,
            // editing and deal selection all return with the same code.
            ConcessionPopupActivity.startForAdding(concession, this, 2001)
        }
    }

    override fun onConcessionTextViewBadgeSelected(selection: Selection) {
        // Uses the same latch as item selection, so a badge tap and an item tap cannot open two
        // popups together.
        if (allowConcessionDialogOpens) {
            allowConcessionDialogOpens = false
            ConcessionPopupActivity.startForEditing(selection, true, this, 2001)
        }
    }

    override fun onRestrictedConcessionItemSelected(title: String, availabilityByDays: List<SellingTimeViewData>) {
        SellingTimeDialog.show(childFragmentManager, title, availabilityByDays)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the state saved in onSaveInstanceState; the pager state is applied only once
        // the adapter exists, in onViewCreated.
        savedInstanceState?.let {
            pagerAdapterState = it.getParcelable(ADAPTER_STATE_KEY)
            dealListState = it.getBundle(DEAL_LIST_STATE_KEY)
        }

        // Any failure to build the view model is logged and rethrown, because the fragment cannot
        // work without it.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.cachedViewModelFactory)
                    .get(ConcessionPagerViewModel::class.java as Class<ViewModel>) as ConcessionPagerViewModel
        } catch (e: Exception) {
            Logging.logger.e(e)
            throw RuntimeException("Can not instantiate view model: " + ConcessionPagerViewModel::class.java)
        }
        compositeDisposable = CompositeDisposable()

        // Loading starts in onCreate rather than in onViewCreated, so it is not repeated each time
        // the view is recreated while the fragment is kept.
        viewModel.loadDealsAndConcessions()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_concession_grid, container, false)
    }

    override fun onDealClicked() {
        // Store the deal list scroll position
        dealListState = pagerAdapter.getDealListState()
    }

    override fun onDealSelected(purchasableConcession: PurchasableConcession, deal: SimpleConcessionDeal) {
        if (allowConcessionDialogOpens) {
            allowConcessionDialogOpens = false
            ConcessionPopupActivity.startForAdding(purchasableConcession, deal, this, 2001)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are cleared in onDestroyView and the container is disposed here.
        compositeDisposable.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here pairs with the registration in onViewCreated, so bus events never
        // reach a fragment that has no view or binding.
        bus.unregister(this)
        compositeDisposable.clear()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        trackConcessionTabSwitch()
        pagerAdapter.updatePage(position)
    }

    override fun onPause() {
        super.onPause()
        // The page listener and search listener are held only between onResume and onPause, so tab
        // tracking and search callbacks stop while the fragment is in the background.
        binding.viewPager.removeOnPageChangeListener(this)
        searchManager.removeAllListeners()
    }

    override fun onResume() {
        super.onResume()
        binding.viewPager.addOnPageChangeListener(this)
        searchManager.setListener(this)
        // Re-arms the popup latch after returning from a popup activity or on first resume.
        allowConcessionDialogOpens = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ADAPTER_STATE_KEY, pagerAdapter.saveState())
        // The deal list state is written only if a deal was clicked and its position was stored.
        dealListState?.let { outState.putParcelable(DEAL_LIST_STATE_KEY, it) }
    }

    override fun onSearchClosed() {
        searchManager.hideHistoricalAndSuggestionItems()
    }

    override fun onSearchItemClick(searchItem: SearchItem) {
        val search = searchItem.text.toString()
        searchManager.setSearchText(search)
        val historicalSearchModel = HistoricalSearchModel.buildConcession(search)
        historicalSearchService.addHistoricalSearch(historicalSearchModel)
        // A tapped suggestion is handled the same way as a typed submission: it sets the search
        // text, records it in history and opens the results.
        concessionSearchScreens.showSearchResults()
    }

    override fun onSearchOpen() {
        showHistoricalAndSuggestionItems()
    }

    @Subscribe
    fun onSearchTextChangedEvent(event: SearchTextChangedEvent) {
        showHistoricalAndSuggestionItems()
    }

    override fun onStart() {
        super.onStart()
        val context = context
        // The toolbar shadow is hidden while this fragment is started and shown again in onStop;
        // this only happens when the host implements IToolbarManager.
        if (context is IToolbarManager) {
            context.hideShadow()
        }
    }

    override fun onStop() {
        super.onStop()
        val context = context
        if (context is IToolbarManager) {
            context.showShadow()
        }
    }

    override fun onUserSearchSubmitted(userSearch: String) {
        searchManager.setSearchText(userSearch)
        val historicalSearchModel = HistoricalSearchModel.buildConcession(userSearch)
        historicalSearchService.addHistoricalSearch(historicalSearchModel)
        concessionSearchScreens.showSearchResults()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bus.register(this)
        // The binding is created from the inflated view, because onCreateView inflates the layout
        // without data binding.
        binding = DataBindingUtil.bind(view)!!
        pagerAdapter = ConcessionPagerAdapter(activity!!, this)
        setUpViewPagerAdapter()

        viewModel.tabItems.subscribeBy(
                onNext = ::showTabs,
                onError = {}
        ).addTo(compositeDisposable)

        viewModel.errorEvent.subscribeBy(
                onNext = {
                    if (it is ConcessionPagerViewModelImpl.UserSessionIdChangedError) {
                        // A changed user session makes the current order invalid, so the order is
                        // reset and the timeout dialog shown instead of a retry message.
                        orderState.reset(false)
                        OrderTimeout.resetAndShowDialog(context, fragmentManager)
                    } else {
                        // A null error message falls back to an empty string, and the retry button
                        // reloads deals and concessions through onClick.
                        showRetryableEmptyMessage(it.message ?: "", this)
                    }
                },
                onError = {}
        ).addTo(compositeDisposable)

        viewModel.loading.subscribe { loading ->
            if (loading) {
                showLoadingView(R.string.rate_general_loading)
            }
        }.addTo(compositeDisposable)
    }

    private fun restorePagerAdapterState() {
        pagerAdapterState?.let { state ->
            pagerAdapter.restoreState(state, ConcessionPagerAdapter::class.java.classLoader)
        }
    }

    private fun setEmptyText(@StringRes stringId: Int) {
        val view = showEmptyView(R.layout.list_empty_generic)
        view?.let {
            (view as TextView).setText(stringId)
        }
    }

    private fun setUpViewPagerAdapter() {
        restorePagerAdapterState()
    }

    private fun showEmptyContainer(show: Boolean) {
        binding.emptyViewContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showEmptyView(@LayoutRes layoutRes: Int): View? {
        // Returns null when the fragment is detached, so callers skip filling in the view.
        context ?: return null

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(layoutRes, binding.emptyViewContainer, false)
        // The container holds one placeholder at a time; any previous loading, empty or retry view
        // is replaced.
        binding.emptyViewContainer.removeAllViews()
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.emptyViewContainer.addView(view, 0, params)
        // The placeholder hides both the tabs and the pager, so only one of content or message is
        // visible at a time.
        showTabLayout(false)
        showViewPager(false)
        showEmptyContainer(true)

        return view
    }

    private fun showHistoricalAndSuggestionItems() {
        searchManager.showHistoricalAndSuggestionItems(concessionSearchHistorySuggestionService, historicalSearchService)
    }

    private fun showLoadingView(@StringRes stringId: Int) {
        val view = showEmptyView(R.layout.list_empty_loading_generic)
        view?.let {
            val textView = view.findViewById<TextView>(R.id.list_empty_loading_generic_text)
            textView?.setText(stringId)
        }
    }

    private fun showRetryableEmptyMessage(message: String, onClickListener: View.OnClickListener?) {
        val view = showEmptyView(R.layout.list_empty_retry)
        view?.let {
            val textView = view.findViewById<TextView>(R.id.list_empty_retry_text)
            textView?.text = message
            val button = view.findViewById<Button>(R.id.list_empty_retry_button)
            // A null listener hides the retry button, leaving only the message.
            if (onClickListener == null) {
                button?.visibility = View.GONE
            } else {
                button?.visibility = View.VISIBLE
                button?.setOnClickListener(onClickListener)
            }
        }
    }

    private fun showTabLayout(show: Boolean) {
        binding.tabLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showTabs(items: ArrayList<TabItemBase<*>>) {
        // The adapter is given its items before it is attached to the pager, so the first layout
        // already has the tabs.
        pagerAdapter.setItems(items, dealListState)
        pagerAdapter.notifyDataSetChanged()

        binding.viewPager.adapter = pagerAdapter
        // The page jump has no animation, so the user sees the adapter's current page at once
        // rather than a scroll from the first tab.
        binding.viewPager.setCurrentItem(pagerAdapter.currentPageIndex, false)
        val dividerColor = ThemeUtils.resolveDividerColor(context!!)
        binding.viewPager.setPageMarginDrawable (ColorDrawable(dividerColor))
        val pageMargin = resources.getDimensionPixelSize(R.dimen.default_space_x0_125)
        binding.viewPager.pageMargin = pageMargin

        binding.tabLayout.setupWithViewPager(binding.viewPager)

        val tabCount = binding.tabLayout.tabCount

        // Three or fewer tabs fill the width evenly; more than three scroll sideways.
        if (tabCount <= 3) {
            binding.tabLayout.tabMode = TabLayout.MODE_FIXED
        } else {
            binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }

        when (tabCount) {
            // With no tabs, the generic no-concessions message is shown in place of the pager.
            0 -> setEmptyText()
            1 -> {
                // A single tab needs no tab bar, so only the pager is shown.
                showTabLayout(false)
                showViewPager(true)
                showEmptyContainer(false)
            }
            else -> {
                showTabLayout(true)
                showViewPager(true)
                showEmptyContainer(false)
            }
        }
    }

    fun setEmptyPickUpText() {
        setEmptyText(R.string.list_concessions_empty_no_pickup_concessions_text)
    }

    fun setEmptyText() {
        setEmptyText(R.string.list_concessions_empty_no_concessions_text)
    }

    private fun showViewPager(show: Boolean) {
        binding.viewPager.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * These keys must stay stable, because they read back state saved by earlier runs of this
         * fragment.
         */
        private const val ADAPTER_STATE_KEY = "AdapterStatekey"
        private const val DEAL_LIST_STATE_KEY = "deal_list_stat_key"
    }
}
