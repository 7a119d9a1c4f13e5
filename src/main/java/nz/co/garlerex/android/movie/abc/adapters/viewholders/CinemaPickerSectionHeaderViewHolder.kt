/*
 * Shows one section header row in the cinema picker list: create inflates the header layout
 * without attaching it to the parent, and bind pushes a title string into that layout's
 * data-binding object.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ListCinemaPickerSectionHeaderBinding

class CinemaPickerSectionHeaderViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Nullable, so bind quietly does nothing when no binding object is returned for the view.
     */
    private var binding: ListCinemaPickerSectionHeaderBinding? = DataBindingUtil.bind(view)

    fun bind(title: String?) {
        binding?.title = title
        binding?.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): CinemaPickerSectionHeaderViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_cinema_picker_section_header, parent, false)
            return CinemaPickerSectionHeaderViewHolder(view)
        }
    }
}
