/*
 * Hands out the app's Resources through a singleton that holds an injected Context.
 */
package nz.co.garlerex.android.movie.abc.feature.application

import android.content.Context
import android.content.res.Resources
import com.google.inject.Inject
import com.google.inject.Singleton

/**
 * The app's Resources, for callers that need them whole (display metrics, bitmaps).
 */
@Singleton
class RawResource @Inject constructor(private val context: Context) {

    /**
     * Read from the context on each get rather than cached in a field.
     */
    val resource: Resources
        get() = context.resources
}
