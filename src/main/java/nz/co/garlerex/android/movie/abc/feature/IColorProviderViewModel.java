/*
 * One getter returning a packed ARGB colour int, as @ColorInt marks, not a resource id.
 */
package nz.co.garlerex.android.movie.abc.feature;

import androidx.annotation.ColorInt;

/**
 * Gives view models the accent colour that the settings choose for secondary highlights.
 */
public interface IColorProviderViewModel {
    @ColorInt
    int getSecondaryAccentColor();
}
