/*
 * Section heading that also keeps its target, so the owner can map the heading back to the object
 * it was built for.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

/**
 * A section heading over the choices for one target (a package item).
 */
public class TargetSectionHeadingRowViewModel<T> extends SectionHeadingRowViewModel {
    private final T target;

    public TargetSectionHeadingRowViewModel(T target) {
        this.target = target;
    }

    public T getTarget() {
        return target;
    }
}
