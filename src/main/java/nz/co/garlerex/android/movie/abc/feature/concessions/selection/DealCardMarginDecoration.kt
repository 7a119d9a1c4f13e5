/*
 * Sets the gaps around each card of a vertical RecyclerView list from three sizes fixed at
 * construction. RecyclerView asks for them per child on every layout pass, and nothing is stored
 * between calls.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the deal cards of a vertical list: contentPadding at the sides and above the first card,
 * margin between cards, and bottomPadding below the last one so it clears the floating bar.
 */
class DealCardMarginDecoration(
        private val margin: Int,
        private val contentPadding: Int,
        private val bottomPadding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view being removed or not yet bound has no adapter position, so its offsets are left
        // untouched.
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = contentPadding
        outRect.right = contentPadding
        // Example: with contentPadding 16 and margin 8, the first card sits 16 from the top and
        // later neighbours are 8 + 8 = 16 apart.
        outRect.top = if (position == 0) contentPadding else margin
        outRect.bottom = if (position == state.itemCount - 1) bottomPadding else margin
    }
}
