/*
 * Text entry row model of row type TEXT_ENTRY. Its three observable fields start empty or
 * unlimited, and the owner and the bound view fill them.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public class TextEntryRowViewModel extends DetailRowViewModel implements ITextEntryRowViewModel {
    private final ObservableField<String> placeholderText = new ObservableField<>("");
    private final ObservableField<String> textFieldValue = new ObservableField<>("");
    /**
     * Integer.MAX_VALUE stands for no limit until the owner sets one.
     */
    private final ObservableInt characterLimit = new ObservableInt(Integer.MAX_VALUE);

    public TextEntryRowViewModel() {
        super(DetailRowType.TEXT_ENTRY);
    }

    @Override
    public ObservableField<String> getPlaceholderText() {
        return placeholderText;
    }

    @Override
    public ObservableField<String> getTextFieldValue() {
        return textFieldValue;
    }

    @Override
    public ObservableInt getCharacterLimit() {
        return characterLimit;
    }
}
