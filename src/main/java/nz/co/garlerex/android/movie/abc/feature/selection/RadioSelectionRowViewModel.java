/*
 * Radio row model. A tap emits this row on the increment stream only when the row is enabled, not
 * yet selected and not unavailable. The owner sets selected and enabled, and the view binds them.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableBoolean;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RadioSelectionRowViewModel<T> extends SelectionRowViewModel<T> implements IRadioSelectionRowViewModel<T> {
    private final PublishSubject<IRadioSelectionRowViewModel<T>> incrementEvent = PublishSubject.create();
    private final PublishSubject<IRadioSelectionRowViewModel<T>> decrementEvent = PublishSubject.create();
    /**
     * Rows start unselected and enabled, so a new row reacts to its first tap.
     */
    private final ObservableBoolean selected = new ObservableBoolean(false);
    private final ObservableBoolean enabled = new ObservableBoolean(true);

    public RadioSelectionRowViewModel(T target) {
        super(DetailRowType.RADIO_SELECTION, target);
    }

    @Override
    public ObservableBoolean getSelected() {
        return selected;
    }

    @Override
    public ObservableBoolean getEnabled() {
        return enabled;
    }

    @Override
    public Observable<IRadioSelectionRowViewModel<T>> getIncrementEvent() {
        return incrementEvent;
    }

    @Override
    public Observable<IRadioSelectionRowViewModel<T>> getDecrementEvent() {
        return decrementEvent;
    }

    /** A choice is changed by picking another one, so a tap on the picked one does nothing. */
    @Override
    public void onTap() {
        // isUnavailable comes from SelectionRowViewModel, so an unavailable row ignores taps even
        // while enabled.
        if (enabled.get() && !selected.get() && !isUnavailable().get()) {
            incrementEvent.onNext(this);
        }
    }
}
