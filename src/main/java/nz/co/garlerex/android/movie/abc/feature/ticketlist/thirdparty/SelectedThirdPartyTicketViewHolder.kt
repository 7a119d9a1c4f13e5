/*
 * Wraps one inflated third-party ticket row so a RecyclerView can recycle it, with the remove-tap
 * listener set on the binding when the holder is made.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListTicketThirdPartyItemBinding

class SelectedThirdPartyTicketViewHolder private constructor(
    val binding: ListTicketThirdPartyItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup, listener: ThirdPartyTicketSelectionViewHolder): SelectedThirdPartyTicketViewHolder {
            val binding = ListTicketThirdPartyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The listener is set once here and not per bind, so the same listener stays on this
            // row for every ticket it later shows.
            binding.setOnTicketRemoveTap(listener)
            return SelectedThirdPartyTicketViewHolder(binding)
        }
    }
}
