/*
 * Parcelable limits for a Qantas points payment, passed whole between screens. writeToParcel and
 * CREATOR handle the four fields in constructor order: min, max, rate, total.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.qantas.models

import android.os.Parcel
import android.os.Parcelable

/**
 * How much of an order may be paid with Qantas points: the least and most, in cents, the points
 * can cover, the value of one point in dollars, and the order total in cents.
 */
data class QantasPointsParams(
        val minAmountsCents: Int,
        val maxAmountsCents: Int,
        val dollarsPerPoint: Double,
        val orderAmountCents: Long
) : Parcelable {

    /**
     * The order here must match the argument order in createFromParcel; swapping the two ints
     * would silently swap min and max.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(minAmountsCents)
        dest.writeInt(maxAmountsCents)
        dest.writeDouble(dollarsPerPoint)
        dest.writeLong(orderAmountCents)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QantasPointsParams> {
        /**
         * The arguments are read in constructor order, matching writeToParcel. For example, with
         * dollarsPerPoint 0.01, 1000 points cover 10 dollars, or 1000 cents.
         */
        override fun createFromParcel(source: Parcel): QantasPointsParams =
                QantasPointsParams(source.readInt(), source.readInt(), source.readDouble(), source.readLong())

        override fun newArray(size: Int): Array<QantasPointsParams?> = arrayOfNulls(size)
    }
}
