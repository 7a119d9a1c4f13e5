/*
 * Holds one deal row. create inflates list_item_deal without attaching it to the parent, and the
 * constructor injects a DealListItemViewModel, binds the layout to it and keeps the listener. One
 * view model serves the row for its whole life, and each bind passes it the new deal and the
 * listener.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ListItemDealBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDeal

class DealViewHolder private constructor(view: View, selectionListener: DealSelectionListener) : RecyclerView.ViewHolder(view) {

    @Inject
    private lateinit var viewModel: DealListItemViewModel

    private val binding: ListItemDealBinding
    private var selectionListener: DealSelectionListener

    init {
        // Injection has to come before the view model is handed to the binding, because reading
        // the lateinit field earlier would throw.
        Injection.getInjector().injectMembers(this)
        // The !! throws if the inflated view has no data binding.
        binding = DataBindingUtil.bind<ListItemDealBinding>(view)!!
        binding.viewModel = viewModel
        this.selectionListener = selectionListener
    }

    fun bind(suggestedDeal: OrderSuggestedDeal) {
        viewModel.bind(suggestedDeal, selectionListener)
        // Running pending bindings at once makes the row show the new deal before it is drawn, not
        // one frame late.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup, selectionListener: DealSelectionListener): DealViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.list_item_deal, parent, false)
            return DealViewHolder(view, selectionListener)
        }
    }
}
