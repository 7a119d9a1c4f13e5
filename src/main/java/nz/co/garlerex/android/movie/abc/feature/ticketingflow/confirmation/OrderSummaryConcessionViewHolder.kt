/*
 * Binds one concession row. The model and controller go to the layout binding, while the holder
 * chooses between a deal icon and a remotely loaded image. Picasso is supplied by member injection
 * at construction.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.inject.Inject
import com.squareup.picasso.Picasso

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowConcessionBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils

private const val CONCESSION_IMAGE_PLACEHOLDER = R.attr.concessionDefaultImage

class OrderSummaryConcessionViewHolder(
    val binder: OrdersummaryRowConcessionBinding
) : RecyclerView.ViewHolder(binder.root) {

    /**
     * This is filled by injectMembers in init. If injection had not run, bind would throw
     * UninitializedPropertyAccessException.
     */
    @Inject
    private lateinit var picasso: Picasso

    init {
        Injection.getInjector().injectMembers(this)
    }

    fun bind(model: OrderSummaryRowModelConcession, controller: OrderSummaryViewController) {
        binder.model = model

        val itemView = itemView
        // The placeholder is resolved from a theme attribute in the row's context. It is shown
        // both while loading and on failure.
        val placeholder = ViewUtils.getDrawableFromAttribute(CONCESSION_IMAGE_PLACEHOLDER, itemView.context)

        // Both branches set both visibilities because a recycled holder keeps whatever the
        // previous row left visible.
        if (model.concession.isDeal) {
            binder.ordersummaryConcessionIconDeal.visibility = View.VISIBLE
            binder.ordersummaryConcessionIcon.visibility = View.GONE
        } else {
            binder.ordersummaryConcessionIconDeal.visibility = View.GONE
            binder.ordersummaryConcessionIcon.visibility = View.VISIBLE

            picasso
                    .load(model.concession.iconUrl)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(binder.ordersummaryConcessionIcon)
        }

        binder.controller = controller
    }
}
