/*
 * Holds a row's fixed type, set by the subclass constructor, and four text fields that start
 * empty. Each getter returns the same field object every time, so a binding attached once keeps
 * seeing later changes. Subclasses such as the checkbox and ingredient rows add their own
 * behaviour.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import nz.co.garlerex.android.movie.abc.observables.ObservableField;

/**
 * The texts every selection row has.
 */
public abstract class DetailRowViewModel implements IDetailRowViewModel {
    /**
     * Fixed for the row's life; it decides which adapter view type the row gets.
     */
    private final DetailRowType rowType;
    private final ObservableField<CharSequence> title = new ObservableField<>();
    private final ObservableField<CharSequence> primaryDetail = new ObservableField<>();
    private final ObservableField<CharSequence> secondaryDetail = new ObservableField<>();
    private final ObservableField<CharSequence> additionalInformation = new ObservableField<>();

    protected DetailRowViewModel(DetailRowType rowType) {
        this.rowType = rowType;
    }

    @Override
    public DetailRowType getRowType() {
        return rowType;
    }

    @Override
    public ObservableField<CharSequence> getTitle() {
        return title;
    }

    @Override
    public ObservableField<CharSequence> getPrimaryDetail() {
        return primaryDetail;
    }

    @Override
    public ObservableField<CharSequence> getSecondaryDetail() {
        return secondaryDetail;
    }

    @Override
    public ObservableField<CharSequence> getAdditionalInformation() {
        return additionalInformation;
    }
}
