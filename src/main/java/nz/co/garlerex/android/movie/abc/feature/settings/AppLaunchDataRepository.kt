/*
 * Contract for loading the app's launch data as one asynchronous RxJava Single.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import io.reactivex.Single

interface AppLaunchDataRepository {

    fun loadAppLaunchData(): Single<LaunchData>
}
