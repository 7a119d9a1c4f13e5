/*
 * Exposes the unavailable flag and the message to show with it as observables, so the row updates
 * when availability changes.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableBoolean;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;

/**
 * A row for a concession item that may be sold out or outside its selling times.
 */
public interface IDetailRowUnavailableViewModel {
    /** The id the item's selling limits are kept under; null for rows of no item. */
    String getConcessionItemId();

    ObservableBoolean isUnavailable();

    ObservableField<String> getUnavailableMessage();
}
