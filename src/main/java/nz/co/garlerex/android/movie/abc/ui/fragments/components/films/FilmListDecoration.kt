/*
 * Reserves one pixel under every row except the last, and paints a translucent grey bar into that
 * space on each draw pass.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A thin divider between the rows of a film list (none after the last row).
 */
class FilmListDecoration : RecyclerView.ItemDecoration() {

    /**
     * Alpha 40 of 255 over mid grey lets the row background show through the divider.
     */
    private val paint = Paint().apply { color = Color.argb(40, 128, 128, 128) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last row gets no gap, matching onDraw, which skips it.
        outRect.bottom = if (isLast(view, parent, state)) 0 else DIVIDER_HEIGHT
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent, state)) continue
            // The bar fills exactly the gap below the child, from its bottom edge to one pixel
            // lower.
            canvas.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + DIVIDER_HEIGHT).toFloat(), paint)
        }
    }

    /**
     * A child being removed has adapter position -1, which matches only when itemCount is 0.
     */
    private fun isLast(view: View, parent: RecyclerView, state: RecyclerView.State) =
        parent.getChildAdapterPosition(view) == state.itemCount - 1

    companion object {
        private const val DIVIDER_HEIGHT = 1
    }
}
