/*
 * Measures, caches and draws section headers as decoration rather than as list items.
 * getItemOffsets leaves room above each item that starts a section, and onDrawOver draws the
 * headers into that room after the children. Header views are built lazily through the adapter,
 * cached by section id, and cleared when the data's structure changes. The header of the first
 * visible child with a section is pinned at the top and pushed up as the next section's first item
 * comes near.
 */
package nz.co.garlerex.android.movie.abc.adapters.decorators.sections

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of each section above its first item, and keeps the header of the section at
 * the top of the list pinned there (with the sticky shadow under it) until the next header pushes
 * it away. Headers come from the adapter's section view holders, one per section id.
 */
class StickySectionsDecoration private constructor(
        private val adapter: ISectionedListAdapter<RecyclerView.ViewHolder>,
        private val shadow: Drawable?,
        private val stickyShadow: Drawable?
) : RecyclerView.ItemDecoration() {

    /**
     * One header view per section id, reused on every frame until the structure changes.
     */
    private val headers = HashMap<Long, View>()

    /**
     * The unchecked cast lets the decoration pass any view holder back to the adapter. This relies
     * on the adapter only ever receiving holders it created itself.
     */
    class Builder(adapter: ISectionedListAdapter<*>) {
        @Suppress("UNCHECKED_CAST")
        private val adapter = adapter as ISectionedListAdapter<RecyclerView.ViewHolder>
        private var shadow: Drawable? = null
        private var stickyShadow: Drawable? = null

        /** Drawn under every header. */
        fun setShadowDrawable(drawable: Drawable?) = apply { shadow = drawable }

        /** Drawn under the pinned header only. */
        fun setStickySectionShadowDrawable(drawable: Drawable?) = apply { stickyShadow = drawable }

        fun build() = StickySectionsDecoration(adapter, shadow, stickyShadow)
    }

    /**
     * Only the first item of a section is offset, by its header's measured height. Other items,
     * items with a negative id and views with no adapter position get no offset.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // New data may give a section id another title: headers are made again.
        if (state.didStructureChange()) headers.clear()
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && startsSection(position)) {
            outRect.top = header(parent, position).height
        }
    }

    /**
     * Walks the children in layout order. The first child with a section supplies the pinned
     * header; after that, only children that start a section get a header.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var pinnedDrawn = false
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Children with no position or a negative section id are skipped, so the pinned header
            // belongs to the first child that has a section.
            if (position == RecyclerView.NO_POSITION || adapter.getSectionId(position) < 0) continue
            val header = header(parent, position)
            if (!pinnedDrawn) {
                // The top section's header stays at the top, above its first item while that is
                // lower, and is pushed up by the next section's header.
                var top = if (startsSection(position)) maxOf(0, child.top - header.height) else 0
                // Example: with a 50 px header and the next section's first item at top 120, top
                // becomes 120 - 100 = 20. At 80 it becomes -20, partly off screen. This keeps the
                // pinned header clear of the next header, which is drawn at next.top - 50 when
                // both headers share a height.
                nextSectionStart(parent, i, adapter.getSectionId(position))?.let { next ->
                    top = minOf(top, next.top - 2 * header.height)
                }
                // A top at or above the list's edge counts as pinned and gets the sticky shadow.
                // If no sticky shadow was given, the regular shadow is used.
                draw(canvas, header, top, if (top <= 0) stickyShadow ?: shadow else shadow)
                pinnedDrawn = true
            } else if (startsSection(position)) {
                draw(canvas, header, child.top - header.height, shadow)
            }
        }
    }

    /** The first item below index from that begins another section. */
    private fun nextSectionStart(parent: RecyclerView, from: Int, sectionId: Long): View? {
        // Searches only the visible children after index from.
        for (j in from + 1 until parent.childCount) {
            val child = parent.getChildAt(j)
            val position = parent.getChildAdapterPosition(child)
            // A different id alone is not enough; the child must also start its section. This
            // means children with a negative id are passed over.
            if (position != RecyclerView.NO_POSITION && adapter.getSectionId(position) != sectionId && startsSection(position)) {
                return child
            }
        }
        return null
    }

    private fun draw(canvas: Canvas, header: View, top: Int, shadowDrawable: Drawable?) {
        // Saving and restoring keeps the translation from leaking into later draws on the same
        // canvas.
        canvas.save()
        canvas.translate(0f, top.toFloat())
        header.draw(canvas)
        shadowDrawable?.let {
            // The shadow sits just below the header at its intrinsic height. A drawable without
            // one reports -1, which is clamped to zero height.
            it.setBounds(0, header.height, header.width, header.height + it.intrinsicHeight.coerceAtLeast(0))
            it.draw(canvas)
        }
        canvas.restore()
    }

    private fun startsSection(position: Int): Boolean {
        val sectionId = adapter.getSectionId(position)
        // Example: ids 3, 3, 5 make positions 0 and 2 section starts, and an id of -1 never starts
        // one.
        return sectionId >= 0 && (position == 0 || adapter.getSectionId(position - 1) != sectionId)
    }

    /** The laid out header of the item's section, made and bound once per section id. */
    private fun header(parent: RecyclerView, position: Int): View {
        // The holder is bound with whichever position of the section is asked for first, so the
        // binding must depend only on the section.
        val view = headers.getOrPut(adapter.getSectionId(position)) {
            val holder = adapter.onCreateSectionViewHolder(parent)
            adapter.onBindSectionViewHolder(holder, position)
            holder.itemView
        }
        // A freshly inflated view may have no layout params. Full width with wrapped height
        // matches the measuring below.
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Measured on every call at the list's inner width with unbounded height, so the height
        // follows the content. It is laid out at 0,0 because draw translates it into place.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY)
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }
}
