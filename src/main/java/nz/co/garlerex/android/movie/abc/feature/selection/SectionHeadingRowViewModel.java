/*
 * Section heading model of row type SECTION_HEADING; its only state of its own is an observable
 * divider flag, which is on until the owner turns it off.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableBoolean;

/**
 * A heading over a group of rows; its primary detail is a note such as "required".
 */
public class SectionHeadingRowViewModel extends DetailRowViewModel implements ISectionHeadingRowViewModel {
    private final ObservableBoolean showDivider = new ObservableBoolean(true);

    public SectionHeadingRowViewModel() {
        super(DetailRowType.SECTION_HEADING);
    }

    @Override
    public ObservableBoolean getShowDivider() {
        return showDivider;
    }
}
