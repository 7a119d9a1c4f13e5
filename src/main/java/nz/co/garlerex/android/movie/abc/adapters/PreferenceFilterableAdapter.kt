/*
 * Wraps a preference list adapter so that a SearchView can narrow it to preferences whose titles
 * contain the typed text. onQueryTextChange scans the wrapped adapter, stores the indices of
 * matching items and signals a data change. While a query is set, every position-based call goes
 * through realPosition, which maps a filtered position back to a wrapped index. Clicks are mapped
 * the same way before they reach the wrapped listener.
 */
package nz.co.garlerex.android.movie.abc.adapters

import android.database.DataSetObserver
import android.preference.Preference
import android.preference.PreferenceGroup
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListAdapter
import androidx.appcompat.widget.SearchView
import nz.co.garlerex.android.movie.abc.utils.orFalse
import java.util.Locale

/**
 * Simple filterable adapter that relies on [Preference.getTitle] value
 * to generate filtered list of preferences.
 * Provides proper click handling based on current filter.
 */
class PreferenceFilterableAdapter(
    private val wrappedAdapter: ListAdapter,
    private val wrappedListener: AdapterView.OnItemClickListener?
) : BaseAdapter(), ListAdapter, SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    /**
     * Holds wrapped-adapter indices of matching items in ascending order. It is rebuilt on each
     * query change and read only while the query is non-empty.
     */
    private val filteredItems: MutableList<Int> = mutableListOf()
    private var query: String? = null

    override fun areAllItemsEnabled(): Boolean = wrappedAdapter.areAllItemsEnabled()

    /**
     * A null or empty query means no filtering, so the full wrapped count is reported.
     */
    override fun getCount(): Int = when (query.isNullOrEmpty()) {
        true -> wrappedAdapter.count
        false -> filteredItems.size
    }

    /**
     * If the query matches wrapped indices 3 and 7, position 1 resolves to item 7.
     */
    override fun getItem(position: Int): Any = wrappedAdapter.getItem(realPosition(position))

    override fun getItemId(position: Int): Long = wrappedAdapter.getItemId(realPosition(position))

    override fun getItemViewType(position: Int): Int =
        wrappedAdapter.getItemViewType(realPosition(position))

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        wrappedAdapter.getView(realPosition(position), convertView, parent)

    override fun getViewTypeCount(): Int = wrappedAdapter.viewTypeCount

    override fun hasStableIds(): Boolean = wrappedAdapter.hasStableIds()

    override fun isEmpty(): Boolean = when (query.isNullOrEmpty()) {
        true -> wrappedAdapter.isEmpty
        false -> filteredItems.isEmpty()
    }

    override fun isEnabled(position: Int): Boolean = wrappedAdapter.isEnabled(realPosition(position))

    /**
     * Observers are registered on the wrapped BaseAdapter, so its notifyDataSetChanged, called
     * after each query change, reaches the list that uses this adapter.
     */
    override fun registerDataSetObserver(observer: DataSetObserver?) {
        if (wrappedAdapter is BaseAdapter) {
            wrappedAdapter.registerDataSetObserver(observer)
        } else {
            super.registerDataSetObserver(observer)
        }
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        if (wrappedAdapter is BaseAdapter) {
            wrappedAdapter.unregisterDataSetObserver(observer)
        } else {
            super.unregisterDataSetObserver(observer)
        }
    }

    /**
     * The listener gets the wrapped position. The id is looked up by filtered position, which
     * resolves to the same item.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        wrappedListener?.onItemClick(
            parent,
            view,
            realPosition(position),
            getItemId(position)
        )
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Both the query and the titles are lowercased with a fixed locale, so matching ignores
        // case and does not vary with the device locale.
        query = newText?.toLowerCase(Locale.ENGLISH)
        filteredItems.clear()
        if (!query.isNullOrEmpty()) {
            (0 until wrappedAdapter.count).forEach { index ->
                val item = wrappedAdapter.getItem(index)
                // Groups are skipped, so only leaf preferences appear. With a null title, the
                // safe-call chain yields null rather than a match.
                if (item !is PreferenceGroup && item is Preference && item.title?.toString()?.toLowerCase(Locale.ENGLISH)?.contains(query!!).orFalse()) {
                    filteredItems.add(index)
                }
            }
        }
        if (wrappedAdapter is BaseAdapter) {
            wrappedAdapter.notifyDataSetChanged()
        } else {
            notifyDataSetChanged()
        }
        return true
    }

    /**
     * Returning false leaves submission to the SearchView's default handling. Filtering happens
     * only as the text changes.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    private fun realPosition(position: Int): Int {
        return if (query.isNullOrEmpty()) {
            position
        } else {
            filteredItems[position]
        }
    }
}
