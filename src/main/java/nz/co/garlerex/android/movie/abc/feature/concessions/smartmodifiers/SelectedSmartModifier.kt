/*
 * Holds one item's chosen modifiers, keyed by item id; every flag can be changed later, and extra
 * starts enabled.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

data class SelectedSmartModifier(
        val itemId: String,
        var extra: Boolean = false,
        var onSide: Boolean = false,
        var remove: Boolean = false,
        var extraEnabled: Boolean = true
)
