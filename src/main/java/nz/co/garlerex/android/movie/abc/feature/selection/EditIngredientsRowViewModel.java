/*
 * Adds only a tap action to the common row texts.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

/**
 * The row that shows the chosen ingredients of an item and opens their editor when tapped.
 */
public interface EditIngredientsRowViewModel extends IDetailRowViewModel {
    void onTap();
}
