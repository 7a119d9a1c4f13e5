/*
 * Resolves string and plural resources by id through an injected Context.
 */
package nz.co.garlerex.android.movie.abc.feature.application

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.google.inject.Inject
import com.google.inject.Singleton

/**
 * Gives view models and services the app's strings without handing them a Context.
 */
@Singleton
class StringResources @Inject constructor(private val context: Context) {

    /**
     * Without arguments no formatting runs, so a literal percent sign in the string is returned as
     * written.
     */
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String =
            if (formatArgs.isEmpty()) context.getString(id) else context.getString(id, *formatArgs)

    /**
     * Quantity only selects the plural form; pass it again in formatArgs if the text shows it.
     */
    fun getPluralString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any?): String =
            context.resources.getQuantityString(id, quantity, *formatArgs)
}
