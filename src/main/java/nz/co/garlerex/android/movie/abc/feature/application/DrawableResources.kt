/*
 * Loads drawables through the injected Context with ContextCompat, themed by that context; the
 * result is nullable, so callers handle null.
 */
package nz.co.garlerex.android.movie.abc.feature.application

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.inject.Inject
import com.google.inject.Singleton

@Singleton
class DrawableResources @Inject constructor(private val context: Context) {

    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
