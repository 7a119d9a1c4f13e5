/*
 * Shows suggested concession view models in a RecyclerView. Each row binds its view model and
 * sends minus, both plus and image taps to it. setItems replaces the whole list.
 */
package nz.co.garlerex.android.movie.abc.feature.foryouconcessions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.databinding.ConcessionForyouListitemBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection

class ForYouConcessionsAdapter(private var itemList: List<ForYouConcessionItemViewModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        Injection.getInjector().injectMembers(this)
    }

    override fun getItemCount() = itemList.size

    /**
     * The cast holds because onCreateViewHolder creates only this ViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(itemList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view is inflated without a parent, so the root layout params of the item layout are
        // not applied.
        val binding = ConcessionForyouListitemBinding.inflate(inflater)
        return ViewHolder(binding)
    }

    fun setItems(items: List<ForYouConcessionItemViewModel>) {
        itemList = items
        // Every row is rebound, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: ConcessionForyouListitemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(viewModel: ForYouConcessionItemViewModel) {
            binding.viewModel = viewModel

            binding.ForYouMinus.setOnClickListener { viewModel.onMinusButtonClick() }
            binding.ForYouPlus.setOnClickListener { viewModel.onPlusButtonClick() }
            binding.ForYouRoundPlus.setOnClickListener { viewModel.onPlusButtonClick() }
            binding.ForYouItem.setOnClickListener { viewModel.onImageClick() }

            // Binding runs now rather than on the next frame, so a recycled row does not briefly
            // show the previous item.
            binding.executePendingBindings()
        }
    }
}
