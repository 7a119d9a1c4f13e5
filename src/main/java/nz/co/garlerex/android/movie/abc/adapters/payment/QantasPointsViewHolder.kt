/*
 * Holds the Qantas points payment row. Its typed binding comes from the shared
 * PaymentBindingViewHolder inflation and is cast to the Qantas layout's binding class.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.ViewGroup

import nz.co.garlerex.android.movie.abc.databinding.ListItemPaymentQantasPointsBinding

class QantasPointsViewHolder private constructor(
    override val binding: ListItemPaymentQantasPointsBinding
) : PaymentBindingViewHolder(binding) {

    companion object {
        /**
         * The layout id comes from the caller; the adapter passes list_item_payment_qantas_points,
         * and any other layout would make the cast throw ClassCastException.
         */
        fun create(parent: ViewGroup, id: Int): QantasPointsViewHolder =
            QantasPointsViewHolder(PaymentBindingViewHolder.inflateBinding(parent, id) as ListItemPaymentQantasPointsBinding)
    }
}
