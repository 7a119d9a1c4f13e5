/*
 * Lets a list heading row hand back the item it was built for.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

/**
 * The heading of a list: the item's name, price, limits and description.
 */
public interface IListHeadingRowViewModel<T> extends IDetailRowViewModel {
    T getTarget();
}
