/*
 * Caches whether the system allows this app's notifications. The cached value starts as true and
 * changes only when checkPushEnabledBySystem asks NotificationManagerCompat. isPushEnabledBySystem
 * therefore shows a change made in settings only after that method has run again.
 */
package nz.co.garlerex.android.movie.abc.feature.login

import androidx.core.app.NotificationManagerCompat
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider

/**
 * Whether the system lets the app show notifications (the user can turn them off in the system
 * settings). The value is read again by [checkPushEnabledBySystem].
 */
class UserNotificationSettings @Inject constructor(private val contextProvider: IContextProvider) {
    private var pushEnabledBySystem = true

    fun checkPushEnabledBySystem() {
        pushEnabledBySystem = NotificationManagerCompat.from(contextProvider.applicationContext).areNotificationsEnabled()
    }

    fun isPushEnabledBySystem(): Boolean = pushEnabledBySystem
}
