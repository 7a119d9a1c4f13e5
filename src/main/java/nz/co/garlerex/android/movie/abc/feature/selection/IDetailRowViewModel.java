/*
 * The row type picks the layout, and the four observable texts are bound into it.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import nz.co.garlerex.android.movie.abc.observables.ObservableField;

/**
 * A row of a selection list: its kind and the texts of its detail layout.
 */
public interface IDetailRowViewModel {
    DetailRowType getRowType();

    ObservableField<CharSequence> getTitle();

    ObservableField<CharSequence> getPrimaryDetail();

    ObservableField<CharSequence> getSecondaryDetail();

    ObservableField<CharSequence> getAdditionalInformation();
}
