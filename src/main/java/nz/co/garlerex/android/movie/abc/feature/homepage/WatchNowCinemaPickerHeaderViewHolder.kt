/*
 * View holder for the picker's title row; bind copies the header item's title into the bound text
 * view.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.databinding.ListItemWatchNowCinemaPickerHeaderBinding

class WatchNowCinemaPickerHeaderViewHolder(val binding: ListItemWatchNowCinemaPickerHeaderBinding) : WatchNowCinemaPickerViewHolder(binding.root) {
    fun bind(item: WatchNowCinemaPickerListHeaderItem) {
        binding.cinemapickerHeader.text = item.title
    }
}
