/*
 * Resolves colour resource ids to packed colour ints through the injected Context; ContextCompat
 * applies that context's theme on newer platforms.
 */
package nz.co.garlerex.android.movie.abc.feature.application

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.inject.Inject
import com.google.inject.Singleton

@Singleton
class ColorResources @Inject constructor(private val context: Context) {

    @ColorInt
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}
