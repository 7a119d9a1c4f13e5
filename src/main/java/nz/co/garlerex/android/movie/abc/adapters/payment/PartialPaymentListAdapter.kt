/*
 * Lists partial payments as PartialPaymentViewHolder rows, reading a list that it holds only
 * through a WeakReference set by setModels.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel

class PartialPaymentListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The hold is weak: if the caller drops its list and the list is collected, the count falls to
     * zero and binding does nothing.
     */
    private var items: WeakReference<List<TotalPartialPaymentViewModel>>? = null

    /**
     * Zero before setModels, too.
     */
    override fun getItemCount() = items?.get()?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vm = items?.get()?.get(position)
        if (vm != null && holder is PartialPaymentViewHolder) {
            holder.bind(vm)
        }
    }

    /**
     * viewType is ignored, so every row is a PartialPaymentViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = PartialPaymentViewHolder.create(parent)

    /**
     * Only the reference is swapped here, and nothing notifies the RecyclerView of the change.
     */
    fun setModels(newItems: List<TotalPartialPaymentViewModel>) {
        items = WeakReference(newItems)
    }
}
