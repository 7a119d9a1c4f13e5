/*
 * Declares whether login must be shown at startup, and gives a way to record that the user skipped
 * it.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Observable

interface StartupLoginService {
    val startupLoginRequired: Observable<StartupLoginState>
    fun startupLoginSkipped()
}
