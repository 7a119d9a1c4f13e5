/*
 * Cinema picker row that shows a cinema's name and passes the whole item to the listener when the
 * row is tapped.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import android.view.View
import nz.co.garlerex.android.movie.abc.databinding.ListItemWatchNowCinemaPickerCinemaBinding

class CinemaViewHolder(val binding: ListItemWatchNowCinemaPickerCinemaBinding, val listener: WatchNowCinemaPickerListener) : WatchNowCinemaPickerViewHolder(binding.root) {
    fun bind(item: WatchNowCinemaPickerCinemaItem) {
        with(binding) {
            cinemapickerCinemaname.text = item.cinema.name
            root.setOnClickListener {
                listener.onCinemaClicked(item)
            }

            // INVISIBLE rather than GONE keeps the tick's space in the layout whether or not the
            // cinema is selected.
            cinemapickerImgSelected.visibility = if (item.cinema.isSelected) View.VISIBLE else View.INVISIBLE
        }
    }
}
