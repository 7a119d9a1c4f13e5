/*
 * Combines the row texts and unavailable state with a target item, a selected flag, and two event
 * streams that report taps for a subscriber to act on.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableBoolean;

import io.reactivex.Observable;

/**
 * A row that is on or off; a tap on an unselected row reports an increment, on a selected one a
 * decrement.
 */
public interface ICheckBoxSelectionRowViewModel<T> extends IDetailRowViewModel, IDetailRowUnavailableViewModel {
    T getTarget();

    ObservableBoolean getSelected();

    Observable<ICheckBoxSelectionRowViewModel<T>> getIncrementEvent();

    Observable<ICheckBoxSelectionRowViewModel<T>> getDecrementEvent();

    void onTap();
}
