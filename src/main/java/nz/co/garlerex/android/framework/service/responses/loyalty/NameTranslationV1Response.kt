/*
 * Holds one V1 name translation and copies its language tag and text into the domain
 * NameTranslation.
 */
package nz.co.garlerex.android.framework.service.responses.loyalty

import unnamed.NameTranslation

internal data class NameTranslationV1Response(
    val LanguageTag: String?,
    val Text: String?
){
    fun toDomain() = NameTranslation(
        languageTag = LanguageTag,
        text = Text
    )
}
