/*
 * A section heading row whose divider can be shown or hidden.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableBoolean;

public interface ISectionHeadingRowViewModel extends IDetailRowViewModel {
    ObservableBoolean getShowDivider();
}
