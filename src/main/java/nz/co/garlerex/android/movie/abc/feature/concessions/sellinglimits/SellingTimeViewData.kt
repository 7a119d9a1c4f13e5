/*
 * Holds one dialog row of display text: a day name and its availability. It implements Parcelable
 * by hand so a list of rows can travel through the dialog's argument Bundle.
 * fromSellingTimeRestriction converts a SellingTimeRestriction into these strings. It formats the
 * day number, then picks a fixed string for the available and unavailable cases. For restricted
 * hours it builds a time-range list, sorted using the business calendar's start of day.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits

import android.os.Parcel
import android.os.Parcelable
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.DateTimeFormatter
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessTimeComponent

data class SellingTimeViewData(
    val dayOfWeek: String,
    val availability: String
) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel: day first, then availability.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dayOfWeek)
        dest.writeString(availability)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SellingTimeViewData> {
            // A null string read from the parcel becomes empty, so both fields stay non-null.
            override fun createFromParcel(source: Parcel) = SellingTimeViewData(source.readString().orEmpty(), source.readString().orEmpty())
            override fun newArray(size: Int) = arrayOfNulls<SellingTimeViewData>(size)
        }

        fun fromSellingTimeRestriction(
            timeRestriction: SellingTimeRestriction,
            businessCalendar: IBusinessCalendar,
            stringResources: StringResources
        ): SellingTimeViewData? {
            // A restriction without a day yields null, so the caller gets no row for it.
            val dayOfWeek = timeRestriction.dayOfWeek ?: return null

            val day = DateTimeFormatter.formatDayOfWeek(dayOfWeek)
            val availability = when (val availability = timeRestriction.availability) {
                SellingAvailable -> stringResources.getString(R.string.concession_available)
                SellingUnavailable -> stringResources.getString(R.string.concession_unavailable)
                is SellingRestricted -> {
                    // The business day's start time is passed as the value the hours are sorted
                    // by, so ranges can be ordered from the start of the business day.
                    val businessDayStartTime: BusinessTimeComponent = businessCalendar.startTimeOfBusinessDay()
                    availability.getAvailableHoursDisplayText(
                        businessDayStartTime,
                        stringResources
                    )
                }
            }

            return SellingTimeViewData(day, availability)
        }
    }
}
