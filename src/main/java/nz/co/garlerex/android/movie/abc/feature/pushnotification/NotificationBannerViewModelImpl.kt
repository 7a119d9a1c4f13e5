/*
 * Turns incoming push payloads into repository work or banner notifications. The payload's action
 * picks the path. A booking update parses the JSON action argument and asks the bookings
 * repository for that booking, and shows no banner. A help action resets the help repository and
 * emits a banner with a fixed accepted message. Any other action emits a banner built straight
 * from the payload. Banners go out through a PublishSubject that showNotificationBanner exposes,
 * and device tokens are handed to the push service unchanged.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.db.BookingStorage
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpRepository
import nz.co.garlerex.android.movie.mobileApi.json.Json
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject


class NotificationBannerViewModelImpl @Inject constructor(
    private val pushService: PushService,
    private val getHelpRepository: GetHelpRepository,
    val bookingsRepository: BookingsRepository,
    private val bookingStorage: BookingStorage,
    val loyaltyService: LoyaltyService,
    val stringResources: StringResources
) : NotificationBannerViewModel {

    /**
     * A PublishSubject keeps no past value, so only observers subscribed when a push arrives see
     * its banner, and earlier pushes are not replayed.
     */
    private val showNotificationBannerPS = PublishSubject.create<PendingNotification>()

    override val showNotificationBanner: Observable<PendingNotification> = showNotificationBannerPS

    /**
     * Copies the body, action, actionarg and msgid keys from the payload; any key missing from the
     * map leaves its field null.
     */
    private fun buildNotification(pushPayload: Map<String, String>): PendingNotification {
        val pushNotification = PendingNotification().apply {
            body = pushPayload["body"]
            action = pushPayload["action"]
            actionArg = pushPayload["actionarg"]
            messageId = pushPayload["msgid"]
        }

        // A missing or empty msgid becomes the fixed id default_message_id, so every banner has a
        // message id.
        if (pushNotification.messageId.isNullOrEmpty()) {
            pushNotification.messageId = "default_message_id"
        }

        // toInt keeps only the low 32 bits of the millisecond clock, so pushId is not a readable
        // time and can be negative.
        pushNotification.pushId = System.currentTimeMillis().toInt()
        pushNotification.notificationId = pushPayload["notificationid"]
        pushNotification.priority = 2 // maximum priority

        return pushNotification
    }

    override fun applicationReceivedDeviceToken(deviceToken: String?) {
        Timber.d("Refreshed token: " + deviceToken)
        pushService.storeRegistrationId(deviceToken)
    }

    override fun applicationReceivedPush(pushPayload: Map<String, String>) {
        Timber.d("Message pushPayload payload: $pushPayload")

        when (PushConst.getActionType(pushPayload["action"])) {
            PushConst.ActionType.BookingUpdated -> {
                val bookingPushNotification = Json.parse(pushPayload["actionarg"], BookingPushNotificationPayload::class.java)

                val bookingId = bookingPushNotification.bookingId
                val cinemaId = bookingPushNotification.cinemaId
                val parentBookingId = bookingPushNotification.parentBookingId

                // Without a booking or cinema id there is nothing to fetch.
                if (bookingId == null || cinemaId == null) return
                // When a parent id is given and this booking is not stored locally, the parent is
                // fetched instead. For example, booking B2 with parent B1 and nothing saved for B2
                // fetches B1, while a saved B2 fetches B2.
                val idToFetch = when {
                    !parentBookingId.isNullOrEmpty() && bookingStorage.loadBookingDetailsForId(bookingId) == null -> parentBookingId
                    else -> bookingId
                }
                bookingsRepository.getSingleBookingPromise(idToFetch, cinemaId, false, loyaltyService.loyaltyMemberId)
            }

            PushConst.ActionType.Help -> {
                // A null or empty body drops the push entirely, so the help repository is not
                // touched and no banner is shown.
                if (pushPayload["body"] == null || pushPayload["body"].isNullOrEmpty()) { return }

                getHelpRepository.updateTime(null)
                getHelpRepository.update(null)

                val pushNotification = buildNotification(pushPayload).apply {
                    // A non-empty actionArg is put in front of the accepted message, so an
                    // actionArg of X gives "X, " followed by the message; otherwise the message
                    // stands alone.
                    body = if ((actionArg?.length ?: 0) > 0) {
                        "${actionArg}, ${stringResources.getString(R.string.get_help_accepted_message)}"
                    } else {
                        stringResources.getString(R.string.get_help_accepted_message)
                    }
                    // Both fields are cleared, so this banner carries no follow-up action.
                    action = null
                    actionArg = null
                }

                showNotificationBannerPS.onNext(pushNotification)
            }

            else -> {
                val pushNotification = buildNotification(pushPayload)
                showNotificationBannerPS.onNext(pushNotification)
            }
        }
    }
}
