/*
 * Forwards each change an ObservableList reports to a RecyclerView adapter as the matching notify
 * call, so rows update one range at a time instead of the whole list rebinding. Register one
 * instance on the list; each callback maps straight to one notify method, except moves of more
 * than one item.
 */
package nz.co.garlerex.android.movie.abc.observables

import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView

/**
 * Passes each change of an observable list on to the adapter that shows it.
 */
class ListChangerForRecyclerViewAdapter<T>(private val adapter: RecyclerView.Adapter<*>) :
    ObservableList.OnListChangedCallback<ObservableList<T>>() {

    override fun onChanged(sender: ObservableList<T>) = adapter.notifyDataSetChanged()

    override fun onItemRangeChanged(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
        adapter.notifyItemRangeChanged(positionStart, itemCount)

    override fun onItemRangeInserted(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
        adapter.notifyItemRangeInserted(positionStart, itemCount)

    /**
     * For example, a move of 3 items from 0 to 5 calls notifyDataSetChanged, while a move of 1
     * item calls notifyItemMoved(0, 5).
     */
    override fun onItemRangeMoved(sender: ObservableList<T>, fromPosition: Int, toPosition: Int, itemCount: Int) {
        // RecyclerView moves one item at a time, so a moved range is redrawn as a whole.
        if (itemCount == 1) adapter.notifyItemMoved(fromPosition, toPosition) else adapter.notifyDataSetChanged()
    }

    override fun onItemRangeRemoved(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
        adapter.notifyItemRangeRemoved(positionStart, itemCount)
}
