/*
 * Contract for a stepper row. The view binds quantity and maxReached and calls increment or
 * decrement. The owner subscribes to the two event streams, each of which emits the row itself,
 * and changes the quantity from outside.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import io.reactivex.Observable;

/**
 * A row with a minus and plus button around a quantity.
 */
public interface IQuantityStepperSelectionRowViewModel<T> extends IDetailRowViewModel, IDetailRowUnavailableViewModel {
    T getTarget();

    Observable<IQuantityStepperSelectionRowViewModel<T>> getIncrementEvent();

    Observable<IQuantityStepperSelectionRowViewModel<T>> getDecrementEvent();

    ObservableInt getQuantity();

    ObservableBoolean getMaxReached();

    /** A parent row keeps its quantity shown at zero. */
    ObservableBoolean isParentSelection();

    void increment();

    void decrement();
}
