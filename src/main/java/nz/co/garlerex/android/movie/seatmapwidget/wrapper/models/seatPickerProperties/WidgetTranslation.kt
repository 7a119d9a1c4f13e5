package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Used for:
 * [WidgetTranslatable]
 *
 * @param languageTag The language tag for the translation
 * @param text The translated text for the corresponding language
 */
data class WidgetTranslation(
    val languageTag: String,
    val text: String
)
