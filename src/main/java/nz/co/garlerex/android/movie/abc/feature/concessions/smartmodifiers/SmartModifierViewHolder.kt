package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Sealed with a private constructor, so only subclasses nested in this file can exist.
 */
sealed class SmartModifierViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {
}
