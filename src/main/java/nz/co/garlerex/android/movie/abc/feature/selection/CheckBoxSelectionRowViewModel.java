/*
 * Models a tickable selection row for an item of type T. A tap never changes selected itself. It
 * emits the row on the decrement stream when the row is selected, or on the increment stream when
 * it is not selected and is available. A subscriber then decides whether to set selected. Both
 * streams are PublishSubjects, so taps made before anything subscribes are lost.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableBoolean;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class CheckBoxSelectionRowViewModel<T> extends SelectionRowViewModel<T> implements ICheckBoxSelectionRowViewModel<T> {
    private final PublishSubject<ICheckBoxSelectionRowViewModel<T>> incrementEvent = PublishSubject.create();
    private final PublishSubject<ICheckBoxSelectionRowViewModel<T>> decrementEvent = PublishSubject.create();
    private final ObservableBoolean selected = new ObservableBoolean(false);

    public CheckBoxSelectionRowViewModel(T target) {
        super(DetailRowType.CHECKBOX_SELECTION, target);
    }

    @Override
    public ObservableBoolean getSelected() {
        return selected;
    }

    @Override
    public Observable<ICheckBoxSelectionRowViewModel<T>> getIncrementEvent() {
        return incrementEvent;
    }

    @Override
    public Observable<ICheckBoxSelectionRowViewModel<T>> getDecrementEvent() {
        return decrementEvent;
    }

    /** An unavailable item may still be unticked, but not ticked. */
    @Override
    public void onTap() {
        if (selected.get()) {
            decrementEvent.onNext(this);
        } else if (!isUnavailable().get()) {
            incrementEvent.onNext(this);
        }
    }
}
