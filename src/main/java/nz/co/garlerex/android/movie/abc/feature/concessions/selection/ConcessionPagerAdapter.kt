/*
 * Turns a list of tab items into ViewPager pages. Each page inflates the same layout and shows
 * either a concessions grid, or a deals page with an optional horizontal "for you" strip above a
 * deal list; binding visibility flags choose the sections. setItems replaces the whole tab list
 * and must come before pages are built. The deal list's scroll position is saved through
 * getDealListState and restored when a deals page is built again. The "for you" adapter is kept so
 * updatePage can refresh it.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.decorators.sections.OffsetItemDecoration
import nz.co.garlerex.android.movie.abc.databinding.ConcessionItemlistMainBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTabItem
import nz.co.garlerex.android.movie.abc.feature.concessions.TabItemBase
import nz.co.garlerex.android.movie.abc.feature.deals.selection.DealListAdapter
import nz.co.garlerex.android.movie.abc.feature.deals.selection.DealTabItem
import nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionItemViewModel
import nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionsAdapter

import timber.log.Timber

class ConcessionPagerAdapter(
        private val activity: Activity,
        private val concessionPagerFragment: ConcessionPagerFragment
) : PagerAdapter() {
    private val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val tabItems = ArrayList<TabItemBase<*>>()
    /**
     * Holds the list adapter built for each page position; rebuilding a page replaces its entry.
     */
    private val adapterMap = SparseArray<RecyclerView.Adapter<*>>()
    /**
     * Assigned only in buildDealsView. Calling getDealListState before any deals list has been
     * built throws UninitializedPropertyAccessException.
     */
    private lateinit var dealLayoutManager: LinearLayoutManager
    /**
     * Comes from setItems or getDealListState and is reapplied each time a deals page is built.
     */
    private var savedDealListState: Parcelable? = null
    var currentPageIndex = 0
    /**
     * Only the most recently built "for you" adapter is kept, and updatePage pushes new items into
     * it.
     */
    private var forYouConcessionsAdapter: ForYouConcessionsAdapter? = null

    init {
        Injection.getInjector().injectMembers(this)
    }

    private fun buildConcessionTab(position: Int, binding: ConcessionItemlistMainBinding) {
        buildConcessionsView(binding.concessions, position)
        binding.showForYouConcessions = View.GONE
        binding.showDeals = View.GONE
        binding.showConcessions = View.VISIBLE
    }

    private fun buildConcessionsView(concessions: RecyclerView, position: Int) {
        // The inflated layout must already give this RecyclerView a GridLayoutManager; its span
        // count is passed on to the grid adapter.
        val layoutManager = concessions.layoutManager as GridLayoutManager
        val resources = concessions.resources
        val spaceSize = resources.getDimensionPixelSize(R.dimen.default_space_x1_5)
        // The binding is inflated fresh for each page, so each RecyclerView gets this decoration
        // once.
        concessions.addItemDecoration(OffsetItemDecoration(spaceSize, spaceSize))

        val adapter = ConcessionGridAdapter(
                activity,
                concessionPagerFragment,
                layoutManager.spanCount,
                null
        )
        // The cast holds because instantiateItem routes only ConcessionTabItem positions here.
        adapter.setData((tabItems[position] as ConcessionTabItem).items)
        adapterMap.put(position, adapter)
        concessions.adapter = adapter
    }

    private fun buildDealsTab(position: Int, binding: ConcessionItemlistMainBinding) {
        val dealTabItem = tabItems[position] as DealTabItem

        // The "for you" strip is shown only when there is purchase history; otherwise the section
        // is hidden.
        if (dealTabItem.forYouConcessionItems.isNotEmpty()) {
            val forYoudata = dealTabItem.forYouConcessionItems.map { ForYouConcessionItemViewModel(it) }
            buildForYouConcessionsView(binding.foryouconcession, forYoudata)
            binding.showForYouConcessions = View.VISIBLE
        } else {
            Timber.d("ForYouConcessions disabled - no history available")
            binding.showForYouConcessions = View.GONE
        }

        if (dealTabItem.items.isNotEmpty()) {
            buildDealsView(binding.deals, position)
            binding.showDeals = View.VISIBLE
        } else {
            binding.showDeals = View.GONE
        }

        binding.showConcessions = View.GONE

        // The check keeps the lateinit field from being read before any deals list exists, for
        // example when every deals page so far has had no deal items.
        if (::dealLayoutManager.isInitialized) {
            savedDealListState?.let { dealLayoutManager.onRestoreInstanceState(it) }
        }
    }

    private fun buildDealsView(deals: RecyclerView, position: Int) {
        // This overwrites the field, so saving and restoring always act on the latest deals list
        // built.
        dealLayoutManager = deals.layoutManager as LinearLayoutManager
        val resources = deals.resources
        val margin = resources.getDimensionPixelSize(R.dimen.default_space_x0_75)
        val contentPadding = resources.getDimensionPixelSize(R.dimen.default_space)
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.default_space_x2)
        deals.addItemDecoration(DealCardMarginDecoration(margin, contentPadding, bottomPadding))
        val adapter = DealListAdapter(concessionPagerFragment)
        adapter.setItems((tabItems[position] as DealTabItem).items)
        adapterMap.put(position, adapter)
        deals.adapter = adapter
    }

    private fun buildForYouConcessionsView(foryouconcessionsList: RecyclerView, data: List<ForYouConcessionItemViewModel>) {
        val adapter = ForYouConcessionsAdapter(data)
        val resources = foryouconcessionsList.resources
        val margin = resources.getDimensionPixelSize(R.dimen.default_space_x0_75)
        val contentPadding = resources.getDimensionPixelSize(R.dimen.default_space)
        val layoutManager = foryouconcessionsList.layoutManager as LinearLayoutManager
        // Orientation is set in code, which turns the strip into a horizontal scroller whatever
        // the layout declares.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)

        foryouconcessionsList.addItemDecoration(
                GridCardMarginDeocoration(
                        margin,
                        contentPadding
                ))
        adapter.notifyDataSetChanged();
        foryouconcessionsList.adapter = adapter
        forYouConcessionsAdapter = adapter
    }

    /**
     * Only the view is removed; the position's entry in adapterMap stays until that page is built
     * again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return tabItems.size
    }

    fun getDealListState(): Parcelable {
        // The state is cached as well as returned, so a later buildDealsTab can restore it without
        // the caller passing it back.
        savedDealListState = dealLayoutManager.onSaveInstanceState()
        return savedDealListState!!
    }

    override fun getPageTitle(position: Int): CharSequence {
        val item = tabItems[position]
        // A tab with a null title shows an empty label.
        return item.title.orEmpty()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ConcessionItemlistMainBinding.inflate(layoutInflater)
        // Any tab that is not a ConcessionTabItem is treated as a deals tab and cast to
        // DealTabItem.
        if (tabItems[position] is ConcessionTabItem) {
            buildConcessionTab(position, binding)
        } else {
            buildDealsTab(position, binding)
        }
        container.addView(binding.root)
        return binding.root
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page key returned by instantiateItem is the root view itself, so identity comparison
        // is enough.
        return view === `object`
    }

    /**
     * The pager is not notified here, so the caller must call notifyDataSetChanged for a new tab
     * count to take effect.
     */
    fun setItems(
            items: ArrayList<TabItemBase<*>>,
            dealListState: Parcelable?
    ) {
        tabItems.clear()
        tabItems.addAll(items)
        savedDealListState = dealListState
    }

    fun updatePage(it: Int) {
        currentPageIndex = it
        // getOrNull turns an out-of-range index into a no-op. A deals tab with an empty "for you"
        // list, or no adapter built yet, also leaves the strip unchanged.
        tabItems.getOrNull(it)?.let { tabItem ->
            if (tabItem is DealTabItem) {
                val items = tabItem.forYouConcessionItems
                if (items.isNotEmpty()) {
                    val foryoudata = tabItem.forYouConcessionItems.map { ForYouConcessionItemViewModel(it) }
                    forYouConcessionsAdapter?.setItems(foryoudata)
                }
            }
        }
    }

}
