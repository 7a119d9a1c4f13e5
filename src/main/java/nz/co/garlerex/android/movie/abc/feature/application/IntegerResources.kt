/*
 * Reads integer resources through the injected Context, which picks the value for the current
 * configuration.
 */
package nz.co.garlerex.android.movie.abc.feature.application

import android.content.Context
import androidx.annotation.IntegerRes
import com.google.inject.Inject
import com.google.inject.Singleton

@Singleton
class IntegerResources @Inject constructor(private val context: Context) {

    fun getInteger(@IntegerRes id: Int): Int = context.resources.getInteger(id)
}
