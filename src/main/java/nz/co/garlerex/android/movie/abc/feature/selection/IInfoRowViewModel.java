/*
 * Contract for a tappable info row: the view binds the title and icon fields and calls onTap when
 * the row is tapped.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableField;

/**
 * A row with an icon and a text that opens more information when tapped.
 */
public interface IInfoRowViewModel {
    ObservableField<CharSequence> getTitle();

    ObservableField<Drawable> getIcon();

    void onTap();
}
