/*
 * Sealed base for payment rows that expose their data binding, with a helper that inflates a
 * layout into the binding type the caller asks for.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

sealed class PaymentBindingViewHolder(open val binding: ViewDataBinding): RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun <T: ViewDataBinding> inflateBinding(parent: ViewGroup, @LayoutRes layoutId: Int): T {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the row itself. layoutId must
            // generate a binding of type T.
            return DataBindingUtil.inflate(inflater, layoutId, parent, false)
        }
    }
}
