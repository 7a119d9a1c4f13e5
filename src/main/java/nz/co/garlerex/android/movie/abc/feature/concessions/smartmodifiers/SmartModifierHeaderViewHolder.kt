/*
 * Wraps a header row's root view, holding no data and binding nothing.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

import nz.co.garlerex.android.movie.abc.databinding.SmartModifierHeaderBinding

class SmartModifierHeaderViewHolder(binding: SmartModifierHeaderBinding)
    : SmartModifierViewHolder(binding.root)
