/*
 * Filters, orders and holds the list behind a RecyclerView adapter. setItems builds the new list,
 * remembers the one it replaces, and passes both to onListPreparationFinished, which hands them to
 * the listener or redraws everything. getItem and getItemCount read only the prepared list, so
 * positions always refer to the filtered, sorted items.
 */
package nz.co.garlerex.android.movie.abc.adapters.base

import androidx.recyclerview.widget.RecyclerView
import com.google.common.base.Predicate

/**
 * A list adapter over the items that pass a filter, in a given order. The listener learns of each
 * new list with the one it replaces; without one the whole list is redrawn.
 */
abstract class FilterableListAdapter<T : Any, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var listener: IFilterableListAdapterListener<T>? = null

    private var previousItems: List<T>? = null
    private var items: List<T> = emptyList()

    /**
     * Keeps the items the filter lets through (all when null), sorted by the comparator (as given
     * when null). Items of another type than the listener's are left out.
     */
    fun setItems(items: List<T>?, filter: Predicate<T>?, comparator: Comparator<T>?) {
        val type = listener?.getType()
        // The listener's type is read on each call, so setting a listener after setItems does not
        // refilter the current list. A null list counts as empty.
        var prepared = items.orEmpty().filter { (type == null || type.isInstance(it)) && (filter == null || filter.apply(it)) }
        if (comparator != null) prepared = prepared.sortedWith(comparator)
        // The items field starts as an empty list, so the first call hands the listener an empty
        // previous list, not null.
        previousItems = this.items
        this.items = prepared
        onListPreparationFinished()
    }

    open fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    open fun onListPreparationFinished() {
        // Copied to a local val so the null check holds for a mutable property.
        val listener = listener
        if (listener != null) {
            listener.onListPreparationFinished(previousItems, items)
        } else {
            notifyDataSetChanged()
        }
    }
}
