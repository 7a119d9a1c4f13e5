/*
 * Declares the launch routine as a Completable, plus a stream of launch process events.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Observable
import io.reactivex.Completable

interface ApplicationLaunchManager {
    fun applicationLaunch(): Completable
    val launchProcessEvents: Observable<LaunchProcessEvents>
}
