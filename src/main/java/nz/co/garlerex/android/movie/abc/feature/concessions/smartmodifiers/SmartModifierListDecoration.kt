/*
 * Sets the spacing around each row of the modifier list from dimension resources, based on the
 * row's adapter position.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R

class SmartModifierListDecoration: RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter the count falls back to 1, so only position 0 counts as the last row.
        val adapterItemCount = (parent.adapter?.itemCount ?: 1)

        // First row gets a larger top gap, last row a bottom gap
        outRect.left = view.resources.getDimensionPixelSize(R.dimen.default_space)
        outRect.right = view.resources.getDimensionPixelSize(R.dimen.default_space)
        outRect.top = view.resources.getDimensionPixelSize(if (position == 0) R.dimen.default_space_x1_25 else R.dimen.default_space)
        // Other rows get no bottom gap, because the next row's top gap already separates them.
        outRect.bottom = if (position == adapterItemCount - 1) view.resources.getDimensionPixelSize(R.dimen.default_space_x0_5) else 0
    }
}
