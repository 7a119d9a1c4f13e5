/*
 * Inflates the title_header layout as a RecyclerView row with equal left and right margins and
 * binds a ticket header into it through data binding.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.TitleHeaderBinding

class TicketSelectionHeadingViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Bound once at construction; the non-null assertion and cast throw if the view has no data
     * binding or a binding of another type.
     */
    private val binding = DataBindingUtil.bind<ViewDataBinding>(itemView)!! as TitleHeaderBinding
    fun bind(header: TicketListItemTicketHeader) {
        val model = TitleHeaderModel(header)
        binding.model = model
        // Applies the binding now instead of on the next frame, so the row shows the new header
        // before RecyclerView measures it.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): TicketSelectionHeadingViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.title_header, parent, false)
            // Inflating with the parent and attachToRoot false gives the view
            // RecyclerView.LayoutParams, which this cast relies on.
            val params = view.layoutParams as RecyclerView.LayoutParams
            // Converts 20dp to pixels for this screen's density, for example 60px at density 3.0,
            // truncated to an Int.
            val marginSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                view.context.resources.displayMetrics
            ).toInt()
            params.setMargins(marginSize, 0, marginSize, 0)
            return TicketSelectionHeadingViewHolder(view)
        }
    }
}
