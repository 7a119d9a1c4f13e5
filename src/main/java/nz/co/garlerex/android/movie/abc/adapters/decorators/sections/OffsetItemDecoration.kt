/*
 * Spreads horizontalSpacing and verticalSpacing around RecyclerView items so that gaps at the
 * edges get the full spacing and gaps between neighbours add up to it. getItemOffsets picks a
 * SpanLookup, grid-aware for GridLayoutManager and single span otherwise. It passes the lookup to
 * helpers that set left and right from the item's span index, and top and bottom from whether the
 * item sits in the first or last row. Row membership is found by scanning span indices across the
 * adapter for each item laid out.
 */
package nz.co.garlerex.android.movie.abc.adapters.decorators.sections

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Applies spacing in any specificied RecyclerView.
 *
 * If the recyclerview layout manager is type GridLayoutManager, then more accurate item
 * decoration will occur
 *
 * Otherwise, single span decoration will occur
 */
class OffsetItemDecoration(
        private val horizontalSpacing: Int,
        private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Applies any horizontal offsets
     *
     * Full span items get no horizontal offset
     */
    private fun applyItemHorizontalOffsets(
            lookup: SpanLookup,
            position: Int,
            rect: Rect
    ) {
        if (itemIsFullSpan(lookup, position)) {
            rect.left = 0
            rect.right = 0
            return
        }

        // Only the starting span index is used, not the span size.
        val itemSpanIndex = lookup.getSpanIndex(position)

        // With spanCount 3 and spacing 30, index 0 gets left 30 and right 10, index 1 gets 20 and
        // 20, and index 2 gets 10 and 30. Each inner gap is therefore 10 + 20 = 30, matching the
        // outer edges.
        val leftCoefficient = (lookup.spanCount - itemSpanIndex).toDouble() / lookup.spanCount.toDouble()
        val rightCoefficient = (itemSpanIndex + 1).toDouble() / lookup.spanCount.toDouble()

        rect.left = (leftCoefficient * horizontalSpacing).toInt()
        rect.right = (rightCoefficient * horizontalSpacing).toInt()
    }

    private fun applyItemVerticalOffsets(
            rect: Rect,
            position: Int,
            itemCount: Int,
            spanCount: Int,
            lookup: SpanLookup
    ) {
        // Outer rows get the full spacing and inner edges get half, so two stacked neighbours
        // together give one full spacing, e.g. 15 + 15 for 30.
        rect.top = getItemTopSpacing(lookup, verticalSpacing, position, spanCount, itemCount)
        rect.bottom = getItemBottomSpacing(lookup, verticalSpacing, position, itemCount)
    }

    private fun getItemBottomSpacing(
            lookup: SpanLookup,
            spacing: Int,
            position: Int,
            itemCount: Int
    ) = when {
        // The half is truncated by toInt, so an odd spacing of 5 gives 2 per side and an inner gap
        // of 4.
        itemIsOnTheBottomRow(lookup, position, itemCount) -> spacing
        else -> (spacing * 0.5f).toInt()
    }

    private fun getItemTopSpacing(
            lookup: SpanLookup,
            spacing: Int,
            position: Int,
            spanCount: Int,
            itemCount: Int
    ) = when {
        itemIsOnTheTopRow(lookup, position, spanCount, itemCount) -> spacing
        else -> (spacing * 0.5f).toInt()
    }

    private fun getSpanLookup(view: RecyclerView): SpanLookup {
        // A layout manager other than a grid, including none at all, is treated as a single
        // column.
        return when (val manager = view.layoutManager) {
            is GridLayoutManager -> SpanLookupFactory.gridLayoutSpanLookup(manager)
            else -> SpanLookupFactory.singleSpan()
        }
    }

    /**
     * For example, with spanCount 3, an item at span index 1 with span size 2 ends at 1 + 2 = 3,
     * so it touches the right edge.
     */
    private fun itemEndsAtTheRightEdge(lookup: SpanLookup, position: Int) =
            lookup.getSpanIndex(position) + lookup.getSpanSize(position) == lookup.spanCount

    private fun itemIsFullSpan(lookup: SpanLookup, position: Int): Boolean {
        return itemStartsAtTheLeftEdge(lookup, position) && itemEndsAtTheRightEdge(lookup, position)
    }

    /**
     * Find the first item of the last row. Items at or after it are on the bottom row
     */
    private fun itemIsOnTheBottomRow(lookup: SpanLookup, position: Int, itemCount: Int): Boolean {
        // Scans backwards for the last item that starts a row (span index 0). With 7 single-span
        // items in 3 columns, item 6 starts the last row, so only item 6 counts as bottom. An
        // empty adapter falls back to 0.
        val lastItemIndex = (itemCount - 1 downTo 0).firstOrNull { i -> lookup.getSpanIndex(i) == 0 } ?: 0
        return position >= lastItemIndex
    }

    /**
     * Find the last item of the first row. Items at or before it are on the top row
     */
    private fun itemIsOnTheTopRow(
            lookup: SpanLookup,
            position: Int,
            spanCount: Int,
            itemCount: Int
    ): Boolean {
        // The first row ends at the first item whose last column is spanCount - 1, or at the final
        // item when the row is never filled. With spanCount 3 and 2 items, item 1 ends the row
        // because it is the last item.
        val lastItemIndex = 0.until(itemCount)
                .firstOrNull {
                    val spanIndex = lookup.getSpanIndex(it)
                    val last = spanIndex + lookup.getSpanSize(it) - 1

                    last == spanCount - 1 || it == itemCount - 1
                }
        // With no items the search finds nothing, and index 0 is treated as the end of the top
        // row.
        return position <= (lastItemIndex ?: 0)
    }

    private fun itemStartsAtTheLeftEdge(lookup: SpanLookup, position: Int): Boolean {
        return lookup.getSpanIndex(position) == 0
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // Without an adapter the count is 0, and the row scans then find no items.
        val itemCount = parent.adapter?.itemCount ?: 0
        val lookup = getSpanLookup(parent)

        applyItemHorizontalOffsets(lookup, itemPosition, outRect)
        applyItemVerticalOffsets(outRect, itemPosition, itemCount, lookup.spanCount, lookup)
    }
}
