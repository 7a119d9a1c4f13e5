package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Sealed, so the only rows are the header and item holders of this package.
 */
sealed class SmartModifierViewHolder protected constructor(view: View) : RecyclerView.ViewHolder(view) {
}
