package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

/**
 * Hears the toggles of an ingredient row of the edit-ingredients sheet.
 */
interface SmartModifierClickListener {
    /** Extra of the ingredient was toggled. */
    fun onExtraClick(item: SmartModifierViewData)

    /** The ingredient was taken out. */
    fun onRemoveClick(item: SmartModifierViewData)

    /** On the side was toggled. */
    fun onOnSideClick(item: SmartModifierViewData)

    /** A removed ingredient was put back. */
    fun onAddBackClick(item: SmartModifierViewData)
}
