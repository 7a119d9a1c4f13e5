/*
 * Stores this device's Firebase Cloud Messaging token in private SharedPreferences.
 * registerPushNotification asks Firebase for a token only when none is stored. It saves the result
 * and always completes, success or failure, so a launch that waits on it never fails because of
 * push.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.google.inject.Inject
import com.google.inject.Singleton
import io.reactivex.Completable
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import timber.log.Timber

/**
 * The device's push registration (the Firebase Cloud Messaging token). The loyalty member record
 * carries it so that the loyalty server can push to this device.
 */
@Singleton
class PushService @Inject constructor(private val contextProvider: IContextProvider) {

    /**
     * Looked up on each access rather than cached.
     */
    private val prefs
        get() = contextProvider.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The token, "" before the device is registered. */
    val registrationId: String
        get() = prefs.getString(KEY_REGISTRATION_ID, null) ?: ""

    /**
     * Passing null removes the stored key, so registrationId then reads back as "".
     */
    fun storeRegistrationId(registrationId: String?) {
        prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply()
    }

    /**
     * Fetches the token when none is stored. A failure only leaves the device unregistered (push is
     * not needed for the rest of the launch).
     */
    fun registerPushNotification(): Completable =
        if (registrationId.isNotEmpty()) {
            // A stored token is reused as it is, with no call to Firebase.
            Completable.complete()
        } else {
            Completable.create { emitter ->
                FirebaseMessaging.getInstance().token
                    .addOnSuccessListener { token ->
                        storeRegistrationId(token)
                        // Completes only after the token is stored, so later readers of
                        // registrationId see it.
                        emitter.onComplete()
                    }
                    .addOnFailureListener { error ->
                        Timber.w(error, "No push registration")
                        // The failure is logged and swallowed, so the Completable never errors and
                        // the token stays "".
                        emitter.onComplete()
                    }
            }
        }

    private companion object {
        const val PREFS = "PushService"
        const val KEY_REGISTRATION_ID = "registrationId"
    }
}
