package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * @param text The default text for this content
 * @param translations A list of additional translations
 */
data class WidgetTranslatable(
    val text: String,
    val translations: List<WidgetTranslation> = emptyList()
)
