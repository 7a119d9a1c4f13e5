/*
 * Sealed base for the home page list's view holders, such as RecommendedFilmViewHolder and
 * RetryButtonViewHolder.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class HomePageViewHolder(view: View) : RecyclerView.ViewHolder(view)
