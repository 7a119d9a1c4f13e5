/*
 * Holds a flat list of items with quantities. When searchHint is given, one search row goes in
 * front, so every position after it is one more than its item's index. setData replaces the list
 * and redraws everything. The badge tap is wired once per view holder and finds its item through
 * the badge's tag, which onBindViewHolder sets on every bind, so a recycled holder always acts on
 * the item it shows now.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.databinding.ConcessionGridItemBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemWithQuantity
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper

/**
 * The cards of one concession tab, spanCount to a row. With a search hint the grid starts with a
 * full-width search box, whose taps go to the callback's onEditTextClick. Tapping the quantity
 * badge of a card edits the latest selection of that item.
 */
class ConcessionGridAdapter(
        private val activity: Activity,
        private val callback: ConcessionGridItemCallback,
        private val spanCount: Int,
        private val searchHint: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val injector = Injection.getInjector()
    private val orderState = injector.getInstance(OrderState::class.java)
    /**
     * setData copies the given list's items in, so later changes to the caller's list don't show
     * here.
     */
    private val items = mutableListOf<ConcessionItemWithQuantity>()

    private val hasHeader: Boolean
        get() = searchHint != null

    /** Lets a GridLayoutManager give the search box a whole row. */
    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // The search row fills all spanCount columns; each card takes one.
        override fun getSpanSize(position: Int): Int = if (getItemViewType(position) == TYPE_SEARCH) spanCount else 1
    }

    fun setData(data: List<ConcessionItemWithQuantity>?) {
        items.clear()
        // A null list leaves the grid empty apart from the search row.
        data?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * This only takes effect when a GridLayoutManager is already set on the RecyclerView at the
     * moment the adapter is attached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = spanSizeLookup
    }

    /**
     * Example: with a hint and 3 items the count is 4; position 0 is the search row and positions
     * 1 to 3 are items 0 to 2.
     */
    override fun getItemCount(): Int = items.size + if (hasHeader) 1 else 0

    override fun getItemViewType(position: Int): Int = if (hasHeader && position == 0) TYPE_SEARCH else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_SEARCH) {
            val searchBox = TextView(activity).apply {
                hint = searchHint
                gravity = Gravity.CENTER_VERTICAL
                setCompoundDrawablesRelativeWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setOnClickListener { callback.onEditTextClick() }
            }
            return object : RecyclerView.ViewHolder(searchBox) {}
        }
        val binding = ConcessionGridItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        binding.textViewBadge.setOnClickListener { view ->
            val item = view.tag as? ConcessionItemWithQuantity ?: return@setOnClickListener
            // Edits the most recent selection of the item; a tap on an item with no selection in
            // the order is ignored.
            orderState.selectedConcessions.getSelections(item.concessionItem).lastOrNull()
                    ?.let { callback.onConcessionTextViewBadgeSelected(it) }
        }
        return ConcessionItemViewHolder(
                binding,
                orderState,
                injector.getInstance(CurrencyDisplayFormatter::class.java),
                callback,
                injector.getInstance(LoyaltyService::class.java),
                injector.getInstance(StringResources::class.java),
                injector.getInstance(NumberFormatHelper::class.java),
                injector.getInstance(IBusinessCalendar::class.java),
                injector.getInstance(CdnUrlHelper::class.java)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The search row needs no binding, since its hint and click listener are set when it is
        // created.
        if (holder !is ConcessionItemViewHolder) return
        val item = items[position - if (hasHeader) 1 else 0]
        // The badge listener reads this tag, so it must be set on every bind.
        DataBindingUtil.getBinding<ConcessionGridItemBinding>(holder.itemView)?.textViewBadge?.tag = item
        holder.bind(item)
    }

    private companion object {
        const val TYPE_SEARCH = 0
        const val TYPE_ITEM = 1
    }
}
