/*
 * Home page header row showing the chosen cinema's name and a heading. Tapping the cinema name
 * calls onChangeCinemaClicked on the listener, which is fixed when the holder is built.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ListItemHomePageCinemaPickerHeaderBinding
import nz.co.garlerex.android.movie.abc.ui.utils.setDrawableEnd

class CinemaPickerHeaderViewHolder(val binding: ListItemHomePageCinemaPickerHeaderBinding, val listener: HomePageClickListener) : HomePageViewHolder(binding.root) {
    fun bind(item: HomePageCinemaPickerHeaderItem) {
        with(binding) {
            homepageWatchnowCinemaName.text = item.cinemaName
            homepageWatchnowCinemaName.setOnClickListener { listener.onChangeCinemaClicked() }

            homepageWatchnowHeader.text = item.header

            // The end drawable is set again on every bind, after the text, using the location icon
            // with the accent colour and default spacing resources.
            homepageWatchnowCinemaName.setDrawableEnd(root.context, R.drawable.ic_location_white, R.dimen.default_space, R.dimen.default_space, R.color.accent, R.dimen.default_space_x0_25)
        }
    }
}
