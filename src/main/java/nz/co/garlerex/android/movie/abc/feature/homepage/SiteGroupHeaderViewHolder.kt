/*
 * Shows a cinema picker site group header by writing the group's name into the header text view.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.databinding.ListItemWatchNowCinemaPickerSiteGroupHeaderBinding

class SiteGroupHeaderViewHolder(
    val binding: ListItemWatchNowCinemaPickerSiteGroupHeaderBinding
) : WatchNowCinemaPickerViewHolder(binding.root) {
    fun bind(item: WatchNowCinemaPickerSiteGroupHeaderItem) {
        binding.cinemapickerSitegroupHeader.text = item.siteGroupName
    }
}
