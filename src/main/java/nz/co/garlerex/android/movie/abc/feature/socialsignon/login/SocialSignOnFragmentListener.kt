/*
 * Single callback raised when external sign-in begins.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login

/** Told when the member starts signing in with an external issuer. */
interface SocialSignOnFragmentListener {
    fun onExternalAuthStarted()
}
