/*
 * A single persisted flag, read and written through this getter and setter pair.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.storage

/** Whether the member signed in through an external issuer; kept across app restarts. */
interface SocialSignOnStorage {
    fun isLoggedInThroughSocialSignOn(): Boolean
    fun setLoggedInThroughSocialSignOn(loggedIn: Boolean)
}
