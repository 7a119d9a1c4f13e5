/*
 * A RecyclerView ListAdapter that inflates one bound watch list row per item and hands each holder
 * the shared listener. Submitted lists are diffed off the main thread before the rows update.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import nz.co.garlerex.android.movie.abc.databinding.ListItemFilmWatchlistBinding

/**
 * The films of the watch list, one per film id.
 */
class WatchListAdapter(private val listener: WatchListListener) : ListAdapter<WatchListViewData, WatchListHolder>(DIFF_CALLBACK) {

    /**
     * attachToParent is false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatchListHolder =
        WatchListHolder(ListItemFilmWatchlistBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)

    override fun onBindViewHolder(holder: WatchListHolder, position: Int) = holder.bind(getItem(position))

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WatchListViewData>() {
            // Rows match by filmId and rebind only when equals reports a change, so a changed
            // title on the same film updates in place.
            override fun areItemsTheSame(oldItem: WatchListViewData, newItem: WatchListViewData) = oldItem.filmId == newItem.filmId
            override fun areContentsTheSame(oldItem: WatchListViewData, newItem: WatchListViewData) = oldItem == newItem
        }
    }
}
