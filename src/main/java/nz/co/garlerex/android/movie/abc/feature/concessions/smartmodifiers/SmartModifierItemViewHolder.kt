/*
 * Binds one modifier row by setting its view data on the layout and routing each of its four
 * toggle buttons to the matching listener callback for that row.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

import nz.co.garlerex.android.movie.abc.databinding.SmartModifierItemRowBinding

class SmartModifierItemViewHolder(val binding: SmartModifierItemRowBinding) : SmartModifierViewHolder(binding.root) {
    fun bind(item: SmartModifierViewData, listener: SmartModifierClickListener) {
        binding.rowModel = item
        // The listeners are replaced on every bind, so a recycled holder reports the item it was
        // most recently bound to.
        binding.extraToggle.setOnClickListener{
            listener.onExtraClick(item)
        }
        binding.removeToggle.setOnClickListener{
            listener.onRemoveClick(item)
        }
        binding.onsideToggle.setOnClickListener{
            listener.onOnSideClick(item)
        }
        binding.addbackToggle.setOnClickListener{
            listener.onAddBackClick(item)
        }
    }
}
