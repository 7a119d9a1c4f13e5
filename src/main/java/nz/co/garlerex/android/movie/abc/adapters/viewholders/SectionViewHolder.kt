/*
 * Inflates the section header layout and sets its title text. create inflates without attaching
 * the view to the parent.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R

/**
 * The title row that heads a section of a list.
 */
class SectionViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * requireViewById throws if the layout has no section_title view, so a mismatched layout fails
     * when the holder is created rather than on bind.
     */
    private val title: TextView = ViewCompat.requireViewById(view, R.id.section_title)

    fun bind(title: String?) {
        this.title.text = title
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup) = SectionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_section_header, parent, false))
    }
}
