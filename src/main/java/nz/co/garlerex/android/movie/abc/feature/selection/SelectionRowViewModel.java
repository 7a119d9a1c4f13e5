/*
 * Shared base of the radio and stepper row models. The row type and target are fixed at
 * construction. It holds the observable unavailable flag and message, which subclasses and the
 * view read.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableBoolean;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;

import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.IConcessionWithSellingLimits;

/**
 * A row that stands for a target (a concession, a modifier ...) and may be marked unavailable.
 */
abstract class SelectionRowViewModel<T> extends DetailRowViewModel implements IDetailRowUnavailableViewModel {
    private final T target;
    private final ObservableBoolean unavailable = new ObservableBoolean(false);
    /**
     * The message starts as an empty string rather than null, so a bound view has a value before
     * the owner sets one.
     */
    private final ObservableField<String> unavailableMessage = new ObservableField<>("");

    SelectionRowViewModel(DetailRowType rowType, T target) {
        super(rowType);
        this.target = target;
    }

    public T getTarget() {
        return target;
    }

    /** Targets with selling limits are known by their selling-limit id. */
    @Override
    public String getConcessionItemId() {
        // Any other target, null included, gives null, because instanceof is false for null.
        return target instanceof IConcessionWithSellingLimits ? ((IConcessionWithSellingLimits) target).getIdForSellingLimits() : null;
    }

    @Override
    public ObservableBoolean isUnavailable() {
        return unavailable;
    }

    @Override
    public ObservableField<String> getUnavailableMessage() {
        return unavailableMessage;
    }
}
