/*
 * Parcelable record of where a screen was opened from, used for tracking the opening of push and
 * loyalty messages. The three strings are written and read in the same order, and a null source
 * read from a Parcel becomes "".
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a screen was opened from, for tracking: the push (or loyalty) message and notification,
 * and the kind of source ("Push", "Message").
 */
data class TrackingSource(val messageId: String?, val notificationId: String?, val source: String) : Parcelable {

    /**
     * The order must match createFromParcel: message id, notification id, source.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(messageId)
        dest.writeString(notificationId)
        dest.writeString(source)
    }

    override fun describeContents() = 0

    companion object {
        /** A loyalty message opened from the message list. */
        fun message(messageId: String?) = TrackingSource(messageId, null, "Message")

        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackingSource> {
            // source is non-null, so a missing value becomes "".
            override fun createFromParcel(source: Parcel) =
                TrackingSource(source.readString(), source.readString(), source.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<TrackingSource>(size)
        }
    }
}
