/*
 * Shows a list that mixes a list header, site group headers and cinema rows, each with its own
 * layout and view holder. Each item's subtype picks a view type in getItemViewType,
 * onCreateViewHolder turns that view type into the matching holder, and onBindViewHolder casts the
 * item at that position back to the subtype the holder expects. New data arrives through setItems,
 * which swaps the backing list and lets DiffUtil send minimal change notifications.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListItemWatchNowCinemaPickerCinemaBinding
import nz.co.garlerex.android.movie.abc.databinding.ListItemWatchNowCinemaPickerHeaderBinding
import nz.co.garlerex.android.movie.abc.databinding.ListItemWatchNowCinemaPickerSiteGroupHeaderBinding
import nz.co.garlerex.android.movie.abc.utils.exhaustive

class WatchNowCinemaPickerAdapter(private val listener: WatchNowCinemaPickerListener) :
    RecyclerView.Adapter<WatchNowCinemaPickerViewHolder>() {
    /**
     * Each item subtype maps to its own value here, and onCreateViewHolder matches on the same
     * values, so they must stay distinct.
     */
    object WatchNowCinemaPickerAdapterConstants {
        const val LIST_HEADER = 1
        const val SITE_GROUP_HEADER_VIEW_TYPE = 2
        const val CINEMA_ITEM_VIEW_TYPE = 3
    }

    /**
     * Starts empty, so getItemCount is zero until setItems is called.
     */
    private var items: List<WatchNowCinemaPickerListItem> = emptyList()

    /**
     * The when has no else branch, so any new item subtype needs its own branch and constant here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is WatchNowCinemaPickerListHeaderItem -> WatchNowCinemaPickerAdapterConstants.LIST_HEADER
            is WatchNowCinemaPickerSiteGroupHeaderItem -> WatchNowCinemaPickerAdapterConstants.SITE_GROUP_HEADER_VIEW_TYPE
            is WatchNowCinemaPickerCinemaItem -> WatchNowCinemaPickerAdapterConstants.CINEMA_ITEM_VIEW_TYPE
        }
    }

    override fun getItemCount() = items.count()

    fun getItem(position: Int) = items[position]

    fun getItems(): List<WatchNowCinemaPickerListItem> = items.toList()

    /**
     * The old list is kept before the swap because RecyclerView may read the adapter while the
     * updates are dispatched, so the adapter must already hold the new list. With move detection
     * on, a reordered row is animated as a move rather than a removal plus an insertion.
     */
    fun setItems(newItems: List<WatchNowCinemaPickerListItem>) {
        val old = this.items
        this.items = newItems
        DiffUtil.calculateDiff(
            SimpleListItemDiffCallback(old, newItems),
            true
        ).dispatchUpdatesTo(this)
    }

    /**
     * Each cast is safe only because the holder was created from this item's view type.
     */
    override fun onBindViewHolder(holder: WatchNowCinemaPickerViewHolder, position: Int) {
        when (holder) {
            is WatchNowCinemaPickerHeaderViewHolder ->
                holder.bind(items[position] as WatchNowCinemaPickerListHeaderItem)

            is SiteGroupHeaderViewHolder ->
                holder.bind(items[position] as WatchNowCinemaPickerSiteGroupHeaderItem)

            is CinemaViewHolder ->
                holder.bind(items[position] as WatchNowCinemaPickerCinemaItem)
        }.exhaustive
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatchNowCinemaPickerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            WatchNowCinemaPickerAdapterConstants.LIST_HEADER -> {
                val binding = ListItemWatchNowCinemaPickerHeaderBinding.inflate(inflater, parent, false)

                WatchNowCinemaPickerHeaderViewHolder(binding)
            }

            WatchNowCinemaPickerAdapterConstants.SITE_GROUP_HEADER_VIEW_TYPE -> {
                val binding = ListItemWatchNowCinemaPickerSiteGroupHeaderBinding.inflate(inflater, parent, false)

                SiteGroupHeaderViewHolder(binding)
            }

            WatchNowCinemaPickerAdapterConstants.CINEMA_ITEM_VIEW_TYPE -> {
                val binding = ListItemWatchNowCinemaPickerCinemaBinding.inflate(inflater, parent, false)

                // Only cinema rows get the listener; the header holders are built from their
                // binding alone.
                CinemaViewHolder(binding, listener)
            }

            else -> throw IllegalArgumentException("Unsupported view type: $viewType")
        }
    }
}
