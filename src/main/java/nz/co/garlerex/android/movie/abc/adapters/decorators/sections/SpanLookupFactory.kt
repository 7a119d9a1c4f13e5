/*
 * Builds SpanLookup objects either for a plain one-column list or by delegating to a
 * GridLayoutManager.
 */
package nz.co.garlerex.android.movie.abc.adapters.decorators.sections

import androidx.recyclerview.widget.GridLayoutManager

object SpanLookupFactory {

    /** Each item is a row of its own. */
    @JvmStatic
    fun singleSpan(): SpanLookup = object : SpanLookup {
        override val spanCount = 1
        override fun getSpanIndex(position: Int) = 0
        override fun getSpanSize(position: Int) = 1
    }

    /** The spans the grid's own lookup gives. */
    @JvmStatic
    fun gridLayoutSpanLookup(manager: GridLayoutManager): SpanLookup = object : SpanLookup {
        // Read from the manager on every access, so a later change to its span count is picked up.
        override val spanCount: Int
            get() = manager.spanCount

        // Asks with the current span count; for example, an item in the third column of a
        // four-column grid gives 2.
        override fun getSpanIndex(position: Int) = manager.spanSizeLookup.getSpanIndex(position, manager.spanCount)
        override fun getSpanSize(position: Int) = manager.spanSizeLookup.getSpanSize(position)
    }
}
