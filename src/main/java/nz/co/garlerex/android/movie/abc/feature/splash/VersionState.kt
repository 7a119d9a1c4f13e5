/*
 * Result of the version check: continue, or force or recommend an update with an optional store
 * URL.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

sealed class VersionState {
	class ForceAppUpdate(val url: String?) : VersionState()
	object Ready: VersionState()
	class RecommendAppUpdate(val url: String?) : VersionState()
}
