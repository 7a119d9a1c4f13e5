/*
 * List heading row registered as the LIST_HEADING row type, keeping the target it was built with
 * for its whole life.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

public class ListHeadingRowViewModel<T> extends DetailRowViewModel implements IListHeadingRowViewModel<T> {
    private final T target;

    public ListHeadingRowViewModel(T target) {
        super(DetailRowType.LIST_HEADING);
        this.target = target;
    }

    @Override
    public T getTarget() {
        return target;
    }
}
