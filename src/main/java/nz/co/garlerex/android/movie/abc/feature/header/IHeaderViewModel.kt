/*
 * Contract for a data-bound header; setting any of these observable fields updates the views bound
 * to it.
 */
package nz.co.garlerex.android.movie.abc.feature.header

import androidx.databinding.ObservableField

/**
 * A picture header with a title and an optional discount badge.
 */
interface IHeaderViewModel {
    val title: ObservableField<String>
    val imageUrl: ObservableField<String>
    val discountBadgeText: ObservableField<String>
}
