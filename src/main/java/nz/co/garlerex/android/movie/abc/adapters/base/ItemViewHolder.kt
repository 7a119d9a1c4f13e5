package nz.co.garlerex.android.movie.abc.adapters.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView.ViewHolder] implementation that can bind data to associated [binding], given the BR property id
 */
class ItemViewHolder<out T : ViewDataBinding> private constructor(
    val binding: T,
    val viewType: Int,
    // default binding variable id
    val property: Int = 71
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Binds the [viewModel] to property id specified in [create] method
     */
    fun bind(viewModel: Any) {
        // The binding variable id defaults to 71 unless another id is passed to create.
        binding.setVariable(property, viewModel)
        // Applies the new value at once so the view is correct before it is laid out.
        binding.executePendingBindings()
        // Holders are never recycled once bound, so each bound row keeps its own view.
        setIsRecyclable(false)
    }

    companion object {
        /**
         * Creates the viewHolder by inflating a given [layoutId], associating it to [viewType],
         * and binding to viewModel using [property] id
         */
        fun create(parent: ViewGroup, @LayoutRes layoutId: Int, viewType: Int, property: Int = 71): RecyclerView.ViewHolder {
            // Inflated without attaching to the parent, since RecyclerView adds the item view
            // itself.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                layoutId,
                parent,
                false
            )
            return ItemViewHolder(binding, viewType, property)
        }
    }
}
