/*
 * Contract for a text entry row: the view binds the placeholder, the current value and the
 * character limit, all of them observable fields.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public interface ITextEntryRowViewModel extends IDetailRowViewModel {
    ObservableField<String> getPlaceholderText();

    ObservableField<String> getTextFieldValue();

    /** The most characters the field takes. */
    ObservableInt getCharacterLimit();
}
