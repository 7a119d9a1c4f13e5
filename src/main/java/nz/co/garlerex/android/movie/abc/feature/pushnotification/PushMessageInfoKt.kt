/*
 * Reads an Intent built for a push notification back into a PushMessageInfo. The intent must have
 * a non-empty action, the isPushNotification flag set to true, and a TrackingSource extra. The
 * action string then picks the destination type. Every type except the movie list also needs its
 * own string extra. A missing piece at any step yields null rather than an exception.
 */
@file:JvmName("PushMessageInfoKt")

package nz.co.garlerex.android.movie.abc.feature.pushnotification

import android.content.Intent

import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushMessageInfo.BookingDetail
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushMessageInfo.LoyaltyMessageDetail
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushMessageInfo.MovieDetail
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushMessageInfo.MovieList
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushMessageInfo.RecognitionDetails
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushMessageInfo.UrlContent

fun Intent.mapPushMessageInfo(): PushMessageInfo? {
    if (action.isNullOrEmpty()) {
        return null
    }
    // The flag defaults to false, so intents that never set it are rejected.
    if (!getBooleanExtra("isPushNotification", false)) {
        return null
    }

    // A missing tracking-source extra ends the mapping with null, even when the action and id are
    // valid.
    val trackingSource = getParcelableExtra<TrackingSource>("EXTRA_TRACKING_SOURCE") ?: return null

    // Each branch checks that its extra is non-null before it matches, so an action whose id is
    // missing falls through to the else and returns null. The "?: return null" inside each branch
    // guards the second read of the same extra.
    return when {
        action == "nz.co.garlerex.android.movie.abc.ACTION_SHOW_BOOKING" && getStringExtra("EXTRA_BOOKING_ID") != null ->
            BookingDetail(
                    bookingId = getStringExtra("EXTRA_BOOKING_ID") ?: return null,
                    trackingSource = trackingSource
            )

        // The movie list needs no extra beyond the tracking source.
        action == "nz.co.garlerex.android.movie.abc.ACTION_SHOW_MOVIES" ->
            MovieList(
                    trackingSource = trackingSource
            )
        action == "nz.co.garlerex.android.movie.abc.ACTION_SHOW_MOVIE_INFO" && getStringExtra("EXTRA_FILM_ID") != null ->
            MovieDetail(
                    filmId = (getStringExtra("EXTRA_FILM_ID")) ?: return null,
                    trackingSource = trackingSource
            )

        action == "nz.co.garlerex.android.movie.abc.ACTION_SHOW_RECOGNITION_INFO" && getStringExtra("EXTRA_RECOGNITION_ID") != null ->
            RecognitionDetails(
                    recognitionId = getStringExtra("EXTRA_RECOGNITION_ID") ?: return null,
                    trackingSource = trackingSource
            )

        action == "nz.co.garlerex.android.movie.abc.ACTION_SHOW_URL_CONTENT" && getStringExtra("EXTRA_URL") != null ->
            UrlContent(
                    destinationUrl = getStringExtra("EXTRA_URL") ?: return null,
                    trackingSource = trackingSource
            )

        action == "nz.co.garlerex.android.movie.abc.ACTION_SHOW_MESSAGE_INFO" && getStringExtra("EXTRA_LOYALTY_MESSAGE_ID") != null ->
            LoyaltyMessageDetail(
                    loyaltyMessageId = getStringExtra("EXTRA_LOYALTY_MESSAGE_ID") ?: return null,
                    trackingSource = trackingSource
            )

        else -> null
    }
}
