package nz.co.garlerex.android.movie.abc.feature.homepage

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base view holder for the cinema picker view holder types.
 */
sealed class WatchNowCinemaPickerViewHolder(view: View) : RecyclerView.ViewHolder(view)
