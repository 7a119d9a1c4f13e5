package nz.co.garlerex.android.movie.abc.feature.splash

import unnamed.se2

interface VersionStatusService {
	fun getVersionState(): se2<VersionState>

	/**
	 * Must be called before getVersionState, which reads the lateinit currentVersion.
	 */
	fun init(currentVersion: String)

	fun hasShownRecommendAppUpdate()
}
