/*
 * Describes the screen a tapped push notification should open, with one subclass per destination.
 * Each subclass carries its target id or URL and the tracking source, except the movie list, which
 * carries only the tracking source. Because the class is sealed, a when over it can cover every
 * case.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

sealed class PushMessageInfo {
    class MovieList(
        val trackingSource: TrackingSource
    ) : PushMessageInfo()

    class MovieDetail(
        val filmId: String,
        val trackingSource: TrackingSource
    ) : PushMessageInfo()

    class RecognitionDetails(
        val recognitionId: String,
        val trackingSource: TrackingSource
    ) : PushMessageInfo()

    class UrlContent(
        val destinationUrl: String,
        val trackingSource: TrackingSource
    ) : PushMessageInfo()

    class BookingDetail(
            val bookingId: String,
            val trackingSource: TrackingSource
    ) : PushMessageInfo()

    class LoyaltyMessageDetail(
        val loyaltyMessageId: String,
        val trackingSource: TrackingSource
    ) : PushMessageInfo()
}
