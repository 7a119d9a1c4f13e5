/*
 * Sets the spacing around each cinema picker row from dimension resources, choosing the top inset
 * by the holder's view type. RecyclerView calls getItemOffsets for each child during layout and
 * adds the rect it fills around that item view.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R

/**
 * Provides a container to control the margins/padding of each view holder based on view type.
 */
internal class WatchNowCinemaPickerMarginItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Every branch that is taken sets all four sides of outRect, so no earlier value is left. The
     * pixel sizes are read from the parent's resources on each call.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childViewHolder = parent.getChildViewHolder(view)

        // Skip view holders that have neither a current nor an old adapter position
        if (childViewHolder.adapterPosition == RecyclerView.NO_POSITION && childViewHolder.oldPosition == RecyclerView.NO_POSITION) {
            // Returning here leaves outRect as RecyclerView passed it, so this decoration adds
            // nothing around such a holder.
            return
        }
        when (childViewHolder.itemViewType) {
            // View type 1 gets a larger top margin
            1 -> {
                outRect.left = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                outRect.right = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                outRect.top = parent.resources.getDimensionPixelSize(R.dimen.default_space_x1_25)
                outRect.bottom = parent.resources.getDimensionPixelSize(R.dimen.default_space_x0_75)
            }
            // View type 2 gets the same insets as the else branch: default_space at the sides and
            // default_space_x0_75 above and below.
            2 -> {
                outRect.bottom = parent.resources.getDimensionPixelSize(R.dimen.default_space_x0_75)
                outRect.left = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                outRect.right = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                outRect.top = parent.resources.getDimensionPixelSize(R.dimen.default_space_x0_75)
            }
            else -> {
                outRect.bottom = parent.resources.getDimensionPixelSize(R.dimen.default_space_x0_75)
                outRect.left = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                outRect.right = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                outRect.top = parent.resources.getDimensionPixelSize(R.dimen.default_space_x0_75)
            }
        }
    }
}
