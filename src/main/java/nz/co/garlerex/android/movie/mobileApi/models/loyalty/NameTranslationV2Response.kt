/*
 * Pairs a language tag with the translated text of a name.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

data class NameTranslationV2Response(
        val languageTag : String? = null,
        val text : String? = null
)
