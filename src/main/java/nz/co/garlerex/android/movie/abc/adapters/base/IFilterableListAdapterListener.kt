/*
 * Lets the adapter's owner update the views itself and limit the list to one item type, which
 * setItems filters on.
 */
package nz.co.garlerex.android.movie.abc.adapters.base

/**
 * Told when a FilterableListAdapter has prepared a new list, to update the views from the old one.
 */
interface IFilterableListAdapterListener<T> {
    fun onListPreparationFinished(currentItems: List<T>?, newItems: List<T>?)

    /** The type of the items the list holds. */
    fun getType(): Class<T>
}
