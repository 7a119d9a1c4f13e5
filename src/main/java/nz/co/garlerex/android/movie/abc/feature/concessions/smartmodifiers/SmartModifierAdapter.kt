/*
 * Shows smart-modifier rows in a RecyclerView under a single header row, which gets no data.
 * Callers pass a whole new list to setItems. It diffs that list against the current one and sends
 * change notifications shifted one place down. Position 0 always has the header view type.
 * onBindViewHolder reads list index position - 1 for every other row. Each item view holder gets
 * the listener on bind, so row clicks go to it.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.databinding.SmartModifierHeaderBinding
import nz.co.garlerex.android.movie.abc.databinding.SmartModifierItemRowBinding
import nz.co.garlerex.android.movie.abc.utils.exhaustive

class SmartModifierAdapter(private val listener: SmartModifierClickListener) : RecyclerView.Adapter<SmartModifierViewHolder>() {

    /**
     * Holds the current rows. setItems replaces the whole list and keeps the old one only for the
     * diff.
     */
    private var items: List<SmartModifierViewData> = emptyList()

    // the first row is a header, followed by one row per item
    override fun getItemCount(): Int = items.size + 1

    fun setItems(newItems: List<SmartModifierViewData>) {
        val oldItems = items
        // The new list is stored before updates are dispatched, so any bind those notifications
        // cause reads the new rows.
        items = newItems

        // DiffUtil positions are indexes into the item list, but adapter positions are shifted by
        // one for the header, so each update is moved one place down.
        DiffUtil.calculateDiff(DiffCallback(oldItems, newItems), true).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + 1, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + 1, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + 1, toPosition + 1)
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + 1, count, payload)
        })
    }

    override fun onBindViewHolder(viewHolder: SmartModifierViewHolder, position: Int) {
        when (viewHolder) {
            is SmartModifierHeaderViewHolder -> Unit // not bound for header
            is SmartModifierItemViewHolder -> {
                // Position is at least 1 here, because position 0 always gets the header type; for
                // example, position 3 binds items[2].
                viewHolder.bind(items[position - 1], listener)
            }
        }.exhaustive
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartModifierViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val binding = SmartModifierHeaderBinding.inflate(inflater, parent, false)
                return SmartModifierHeaderViewHolder(binding)
            }
            VIEW_TYPE_ITEM -> {
                val binding = SmartModifierItemRowBinding.inflate(inflater, parent, false)
                return (SmartModifierItemViewHolder(binding))
            }
            else -> throw IllegalArgumentException("Unsupported view type: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int = when (position == 0) {
        true -> VIEW_TYPE_HEADER
        else -> VIEW_TYPE_ITEM
    }

    class DiffCallback(private val oldList: List<SmartModifierViewData>,
                       private val newList: List<SmartModifierViewData>) : DiffUtil.Callback() {

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            // Each field's current value is read with get(). If any field differs, the row gets
            // onChanged and is bound again.
            return oldItem.itemId == newItem.itemId &&
                    oldItem.description.get() == newItem.description.get() &&
                    oldItem.extra.get() == newItem.extra.get() &&
                    oldItem.onSide.get() == newItem.onSide.get() &&
                    oldItem.remove.get() == newItem.remove.get() &&
                    oldItem.priceInCents.get() == newItem.priceInCents.get()
        }

        /**
         * Rows are matched on itemId alone. An id found in both lists is checked further with
         * areContentsTheSame. An id found in only one list becomes a removal or an insertion.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].itemId == newList[newItemPosition].itemId

        override fun getNewListSize(): Int = newList.size

        override fun getOldListSize(): Int = oldList.size
    }

    companion object {
        /**
         * The two values only need to differ from each other, so getItemViewType and
         * onCreateViewHolder pick the same holder.
         */
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_ITEM = 2
    }
}
