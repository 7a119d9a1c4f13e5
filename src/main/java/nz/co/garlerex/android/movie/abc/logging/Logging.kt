/*
 * Gives one Timber tree that forwards to every planted tree.
 */
package nz.co.garlerex.android.movie.abc.logging

import timber.log.Timber

object Logging {
    /**
     * The app's log: every tree planted in Timber.
     */
    val logger: Timber.Tree
        get() = Timber.asTree()
}
