/*
 * Reads dimension resources through the injected Context: getDimension gives raw pixels as a
 * float, and getDimensionPixelSize rounds to whole pixels.
 */
package nz.co.garlerex.android.movie.abc.feature.application

import android.content.Context
import androidx.annotation.DimenRes
import com.google.inject.Inject
import com.google.inject.Singleton

@Singleton
class DimensionResources @Inject constructor(private val context: Context) {

    fun getDimension(@DimenRes id: Int): Float = context.resources.getDimension(id)

    fun getDimensionPixelSize(@DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)
}
