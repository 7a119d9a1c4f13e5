/*
 * Binds one pay-with-points concession row: the data-binding layout gets the item and list view
 * controllers, and an injected Picasso loads the concession image into the row's image view.
 * Because rows are recycled, each bind either starts a new load or resets the image, so no image
 * from an earlier item stays.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.PayWithPointsConcessionItemBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils

class PayWithPointsConcessionViewHolder private constructor(val binding: PayWithPointsConcessionItemBinding) : RecyclerView.ViewHolder(binding.root) {
    private val picasso: Picasso = Injection.getInjector().getInstance(Picasso::class.java)

    fun bind(itemViewController: PayWithPointsItemViewController, viewController: PayWithPointsViewController) {
        binding.itemViewController = itemViewController
        binding.viewController = viewController
        // Runs the pending bindings now so the row's views show the new item at once rather than
        // on a later frame.
        binding.executePendingBindings()

        val concessionImageUrl = itemViewController.imageUrl

        // Without a URL no load is started; any earlier load is cancelled and the default image
        // is shown.
        if (concessionImageUrl != null) {
            val context = itemView.context
            val placeholderDrawable = ViewUtils.getDrawableFromAttribute(R.attr.concessionDefaultImage, context)

            // The view's layout width and height are put into the CDN URL as the requested image
            // size.
            val width = binding.imgConcession.layoutParams.width
            val height = binding.imgConcession.layoutParams.height

            // The default drawable serves as both placeholder and error image, and fit with
            // centerCrop scales the result to fill the view.
            picasso.load(concessionImageUrl.setSize(width, height).toString())
                    .placeholder(placeholderDrawable)
                    .error(placeholderDrawable)
                    .priority(Picasso.Priority.HIGH)
                    .fit()
                    .centerCrop()
                    .into(binding.imgConcession)
        } else {
            picasso.cancelRequest(binding.imgConcession)
            binding.imgConcession.setImageDrawable(ViewUtils.getDrawableFromAttribute(R.attr.concessionDefaultImage, itemView.context))
        }
    }

    companion object {
        fun create(parent: ViewGroup): PayWithPointsConcessionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val binding = PayWithPointsConcessionItemBinding.inflate(inflater, parent, false)

            return PayWithPointsConcessionViewHolder(binding)
        }
    }
}
