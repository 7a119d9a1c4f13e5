/*
 * Gives RecyclerView holders typed access to the data binding attached to their item view; it is
 * looked up on every read and is null when none is attached.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BindingViewHolder<T : ViewDataBinding>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: T? get() = DataBindingUtil.getBinding<T>(itemView)
}
