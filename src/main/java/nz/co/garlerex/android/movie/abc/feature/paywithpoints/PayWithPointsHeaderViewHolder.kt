/*
 * Holds the list header row and fills it with a plural phrase for the item count. Instances come
 * only from create, because the constructor is private.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ListPayWithPointsHeaderBinding
import nz.co.garlerex.android.movie.abc.feature.application.StringResources

class PayWithPointsHeaderViewHolder private constructor(val binding: ListPayWithPointsHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(itemCount: Int, stringResources: StringResources) {
        // itemCount is passed twice: once to pick the plural form and once as the format argument,
        // so 1 gives the singular form showing "1".
        binding.tvHeader.text = stringResources.getPluralString(R.plurals.pay_with_points_list_header, itemCount, itemCount)
    }

    companion object {
        fun create(parent: ViewGroup): PayWithPointsHeaderViewHolder {

            // Inflates without attaching, because RecyclerView adds the view itself.
            val binding = ListPayWithPointsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PayWithPointsHeaderViewHolder(binding)
        }
    }
}
