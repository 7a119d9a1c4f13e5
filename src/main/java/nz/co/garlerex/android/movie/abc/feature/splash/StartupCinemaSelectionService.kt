/*
 * Declares how startup decides whether the user must pick cinemas, and how it records that the
 * selection screen was shown.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Observable

interface StartupCinemaSelectionService {
    val forcedCinemaSelection: Observable<Boolean>
    fun hasShownStartupCinemaSelection()
}
