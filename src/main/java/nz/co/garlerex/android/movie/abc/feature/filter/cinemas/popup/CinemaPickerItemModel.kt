/*
 * Describes one cinema picker row: an optional site group, an optional cinema, and favourite and
 * selected flags, with data-class equality over all four. Its natural ordering compares the
 * favourite flag, then the group name, then the cinema name, and logs every comparison.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup

import android.text.TextUtils

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity
import timber.log.Timber


data class CinemaPickerItemModel(val siteGroup: SiteGroupEntity? = null, val cinema: Cinema? = null,
                                 val isFavourite: Boolean = false, val isSelected: Boolean = false) : Comparable<CinemaPickerItemModel> {

    /**
     * Favourites come first; the rest are ordered by site group name (items without a group last),
     * then by cinema name.
     */
    override fun compareTo(other: CinemaPickerItemModel): Int {
        // A favourite returns -1 against a non-favourite, so favourites sort first.
        val favouriteComparison: Int = if (isFavourite == other.isFavourite) {
            0
        } else if (isFavourite) {
            -1
        } else {
            1
        }

        // Two favourites skip the group comparison entirely and are ordered by cinema name alone.
        val siteComparison: Int = if (favouriteComparison == 0) {
            if (isFavourite) {
                favouriteComparison
            } else {
                // A missing group or name counts as "". For example, "" against "Auckland" gives a
                // negative compareTo, but the isEmpty check returns 1, so ungrouped items go last.
                val name = siteGroup?.name ?: ""
                val otherName = other.siteGroup?.name ?: ""

                val comparison: Int = name.compareTo(otherName)

                if (comparison == 0) {
                    comparison
                } else if (TextUtils.isEmpty(name)) {
                    1
                } else if (TextUtils.isEmpty(otherName)) {
                    -1
                } else {
                    comparison
                }
            }
        } else {
            favouriteComparison
        }

        // Reached only when the earlier keys tie. A null cinema or name compares as "".
        val cinemaComparison: Int = if (siteComparison == 0) {
            (cinema?.name ?: "").compareTo(other.cinema?.name ?: "")
        } else {
            siteComparison
        }

        val comparison = cinemaComparison

        Timber.d("Comparing $this with $other and result is $comparison")

        return comparison
    }
}
