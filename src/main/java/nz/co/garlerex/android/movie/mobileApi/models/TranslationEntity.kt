/*
 * Pairs a language tag with translated text, either of which may be null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class TranslationEntity(
        val languageTag: String?,
        val text: String?
)
