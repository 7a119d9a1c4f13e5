/*
 * Carries one smart modifier for display: its id, text, price in cents, and the extra, on-side and
 * remove flags.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

data class SmartModifierDisplayModel(
        val itemId: String,
        val description: String,
        val priceInCents: Int,
        val extra: Boolean,
        val onSide: Boolean,
        val remove: Boolean)
