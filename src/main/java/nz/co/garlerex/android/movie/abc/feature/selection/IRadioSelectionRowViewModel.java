/*
 * Contract for a radio row. The view binds selected and enabled and calls onTap. The owner
 * subscribes to the increment and decrement streams, each of which emits the row itself.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableBoolean;

import io.reactivex.Observable;

/**
 * One choice of a group of which exactly one is picked; a tap reports an increment.
 */
public interface IRadioSelectionRowViewModel<T> extends IDetailRowViewModel, IDetailRowUnavailableViewModel {
    T getTarget();

    ObservableBoolean getSelected();

    ObservableBoolean getEnabled();

    Observable<IRadioSelectionRowViewModel<T>> getIncrementEvent();

    Observable<IRadioSelectionRowViewModel<T>> getDecrementEvent();

    void onTap();
}
