/*
 * Persists one flag, whether the user logged in through social sign-on, in a private
 * SharedPreferences file opened once from the application context; reads return false until
 * something has been written.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider

class SocialSignOnStorageImpl @Inject constructor(contextProvider: IContextProvider) : SocialSignOnStorage {

    companion object {
        private val SHARED_PREFERENCE_KEY = "nz.co.garlerex.android.movie.abc.feature.socialsignon.storage.SocialSignOnStorage"
        private val KEY_LOGGED_IN_VIA_SSO = "loggedInThroughSSO"
    }

    private val sharedPrefs: SharedPreferences = contextProvider.getApplicationContext()
            .getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)

    override fun isLoggedInThroughSocialSignOn(): Boolean = sharedPrefs.getBoolean(KEY_LOGGED_IN_VIA_SSO, false)

    override fun setLoggedInThroughSocialSignOn(loggedIn: Boolean) {
        // apply() updates the in-memory value at once and writes to disk asynchronously, so an
        // immediate read already sees the new flag.
        sharedPrefs.edit().putBoolean(KEY_LOGGED_IN_VIA_SSO, loggedIn).apply()
    }
}
