package nz.co.garlerex.android.movie.abc.feature.splash

import unnamed.de2

interface AfterLoginManager {
    /**
     * Completes once the data needed after login has been loaded.
     */
    fun load(): de2
}
