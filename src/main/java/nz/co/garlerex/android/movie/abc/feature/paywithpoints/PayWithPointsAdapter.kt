/*
 * Shows a pay-with-points list in a RecyclerView as one header row followed by one concession row
 * per item view controller. Position 0 is always the header (view type 0) and is bound with the
 * item count. Every later position is view type 1 and maps to the item one index earlier, so
 * getItemCount, getItemViewType and onBindViewHolder must keep the same one-row offset.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.feature.application.StringResources

class PayWithPointsAdapter(private val items: List<PayWithPointsItemViewController>,
                           private val viewController: PayWithPointsViewController,
                           private val stringResources: StringResources) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        //Add 1 for the header entry at position 0.
        return items.size + 1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is PayWithPointsConcessionViewHolder) {
            // With three items, positions 1 to 3 bind items[0] to items[2].
            viewHolder.bind(items[position - 1], viewController) //Decrement the position because this is an item.
        } else if (viewHolder is PayWithPointsHeaderViewHolder) {
            viewHolder.bind(items.size, stringResources)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        when(viewType) {
            0 -> {
                viewHolder = PayWithPointsHeaderViewHolder.create(parent)
            }
            1 -> {
                viewHolder = PayWithPointsConcessionViewHolder.create(parent)
            }
            else -> {
                throw IllegalArgumentException("Unsupported view type: $viewType")
            }
        }

        return viewHolder
    }

    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1
}
