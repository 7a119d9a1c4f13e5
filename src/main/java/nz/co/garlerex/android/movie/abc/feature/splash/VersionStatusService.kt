/*
 * Version-check contract; the implementation needs init before getVersionState.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Observable

interface VersionStatusService {
	fun getVersionState(): Observable<VersionState>

	fun init(currentVersion: String)

	fun hasShownRecommendAppUpdate()
}
