/*
 * Stepper row model. Increment and decrement never change the quantity here; when allowed, they
 * only emit this row on a PublishSubject. Whoever owns the row then updates quantity and
 * maxReached from outside. The guards read those same observable fields, so they hold only while
 * the owner keeps the fields current.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The buttons only report the taps; the owner of the row changes the quantity.
 */
public class QuantityStepperSelectionRowViewModel<T> extends SelectionRowViewModel<T> implements IQuantityStepperSelectionRowViewModel<T> {
    private final PublishSubject<IQuantityStepperSelectionRowViewModel<T>> incrementEvent = PublishSubject.create();
    private final PublishSubject<IQuantityStepperSelectionRowViewModel<T>> decrementEvent = PublishSubject.create();
    /**
     * Starts at 0, so a new row drops decrement taps until the owner raises the quantity.
     */
    private final ObservableInt quantity = new ObservableInt(0);
    private final ObservableBoolean maxReached = new ObservableBoolean(false);
    /**
     * Kept only for the view; neither increment nor decrement reads it.
     */
    private final ObservableBoolean parentSelection = new ObservableBoolean(false);

    public QuantityStepperSelectionRowViewModel(T target) {
        super(DetailRowType.QUANTITY_STEPPER_SELECTION, target);
    }

    @Override
    public Observable<IQuantityStepperSelectionRowViewModel<T>> getIncrementEvent() {
        return incrementEvent;
    }

    @Override
    public Observable<IQuantityStepperSelectionRowViewModel<T>> getDecrementEvent() {
        return decrementEvent;
    }

    @Override
    public ObservableInt getQuantity() {
        return quantity;
    }

    @Override
    public ObservableBoolean getMaxReached() {
        return maxReached;
    }

    @Override
    public ObservableBoolean isParentSelection() {
        return parentSelection;
    }

    /** Nothing more may be added once the maximum is reached. */
    @Override
    public void increment() {
        // Example: with maxReached true a plus tap emits nothing; emitting resumes once the owner
        // sets the flag back to false.
        if (!maxReached.get()) {
            incrementEvent.onNext(this);
        }
    }

    /** Nothing is taken below zero. */
    @Override
    public void decrement() {
        // Example: at quantity 1 the tap still emits and the owner may go to 0; at quantity 0 the
        // tap is dropped.
        if (quantity.get() > 0) {
            decrementEvent.onNext(this);
        }
    }
}
