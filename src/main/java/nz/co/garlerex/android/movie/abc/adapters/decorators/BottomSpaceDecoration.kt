/*
 * Adds bottom padding under the last adapter item only, so the final row does not sit against the
 * list's bottom edge; the padding is the default_space dimension, read once from resources when
 * the decoration is built.
 */
package nz.co.garlerex.android.movie.abc.adapters.decorators

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.R

class BottomSpaceDecoration(context: Context): RecyclerView.ItemDecoration() {

    private val bottomSpace = context.resources.getDimensionPixelSize(R.dimen.default_space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Shifts the zero-based position to one-based so it can be compared with the count: with 5
        // items the last view has position 4, giving 5 == 5.
        val itemPosition = parent.getChildAdapterPosition(view) + 1
        val itemCount = parent.adapter?.itemCount ?: 0

        if (itemPosition == itemCount) {
            outRect.bottom = bottomSpace
        }
    }
}
