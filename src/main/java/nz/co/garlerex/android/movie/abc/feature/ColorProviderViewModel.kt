/*
 * Supplies the secondary accent color, preferring the value from the UI flow settings and falling
 * back to the accent color resource when that setting is null.
 */
package nz.co.garlerex.android.movie.abc.feature

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.application.ColorResources

class ColorProviderViewModel @Inject constructor(
    private val uiFlowSettings: UiFlowSettings,
    private val colorResources: ColorResources
) : IColorProviderViewModel {
    override fun getSecondaryAccentColor(): Int = uiFlowSettings.secondaryAccentColor ?: colorResources.getColor(R.color.accent)
}
