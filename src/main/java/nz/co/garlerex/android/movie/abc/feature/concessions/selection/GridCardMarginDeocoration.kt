/*
 * Sets only the left and right gaps of each card in a sideways list from two fixed sizes, worked
 * out per child on each layout pass with no stored state.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cards of a sideways-scrolling list: contentPadding before the first and after the
 * last card, margin on either side of the others, so neighbours are 2 * margin apart.
 */
class GridCardMarginDeocoration(
        private val margin: Int,
        private val contentPadding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position keeps its offsets unchanged.
        if (position == RecyclerView.NO_POSITION) return
        val last = state.itemCount - 1
        // Example: three cards, margin 8, padding 16 give left offsets 16, 8, 8 and right offsets
        // 8, 8, 16.
        outRect.left = if (position == 0) contentPadding else margin
        outRect.right = if (position == last) contentPadding else margin
    }
}
