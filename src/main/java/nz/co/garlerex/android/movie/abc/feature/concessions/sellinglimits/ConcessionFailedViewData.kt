/*
 * Builds the dialog line for a refused selection by checking the ids of its item, its limited
 * parts and its children against the refused id sets. The line moves between screens as a
 * Parcelable made of its two strings.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits

import android.os.Parcel
import android.os.Parcelable
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsFailedItems
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection

/**
 * A line of the dialog that lists the items the server refused: the item and why.
 */
data class ConcessionFailedViewData(val name: String, val reason: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel; changing only one side
        // swaps name and reason.
        parcel.writeString(name)
        parcel.writeString(reason)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConcessionFailedViewData> {
            // A null string read back becomes empty, so both non-null fields always get a value.
            override fun createFromParcel(parcel: Parcel) = ConcessionFailedViewData(parcel.readString().orEmpty(), parcel.readString().orEmpty())
            override fun newArray(size: Int): Array<ConcessionFailedViewData?> = arrayOfNulls(size)
        }

        /**
         * The line for the selection when its item, or an item it consists of, was refused; sold
         * out wins over a time restriction. Null when the selection was not refused.
         */
        fun constructFromSelection(selection: Selection, items: ConcessionsFailedItems, stringResources: StringResources): ConcessionFailedViewData? {
            // Joins the item's own id, its parts' ids that have limits and each child's id.
            // Repeated ids collapse, so each one is checked once.
            val ids = setOf(selection.concession.idForSellingLimits) + selection.concession.sellingLimitItemIds +
                    selection.concession.allChildrenForSellingLimits.map { it.idForSellingLimits }
            val reason = when {
                ids.any { it in items.soldOutItems } -> stringResources.getString(R.string.concession_sold_out)
                ids.any { it in items.timeRestrictedItems } -> stringResources.getString(R.string.concession_unavailable)
                else -> return null
            }
            return ConcessionFailedViewData(selection.concession.description, reason)
        }
    }
}
