/*
 * The adapter side of StickySectionsDecoration, which asks it for each position's section id and
 * for a header view holder to create and bind.
 */
package nz.co.garlerex.android.movie.abc.adapters.decorators.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose items fall in sections with a header each; items of one section are next to each
 * other and share a section id. A negative id means the item has no section header.
 */
interface ISectionedListAdapter<VH : RecyclerView.ViewHolder> {
    fun getSectionId(position: Int): Long
    fun onCreateSectionViewHolder(parent: ViewGroup): VH
    fun onBindSectionViewHolder(viewHolder: VH, position: Int)
}
