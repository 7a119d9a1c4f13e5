/*
 * Abstracts column placement so single-column lists and grids can be handled alike.
 */
package nz.co.garlerex.android.movie.abc.adapters.decorators.sections

/**
 * Where an item sits in the rows of its list: the span it starts at and how many it takes.
 */
interface SpanLookup {
    val spanCount: Int
    fun getSpanIndex(position: Int): Int
    fun getSpanSize(position: Int): Int
}
