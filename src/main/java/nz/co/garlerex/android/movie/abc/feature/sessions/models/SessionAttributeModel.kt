/*
 * Turns a service attribute into a display model with an image URL, identified by its short name
 * and ordered by display priority, then case-insensitively by description.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.models

import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import unnamed.Attribute

data class SessionAttributeModel(
        val imageUrl: CdnUrl,
        val attributeShortName: String,
        val description: String?,
        val displayPriority: Int) : Comparable<SessionAttributeModel> {

    companion object {
        /**
         * Resolved from the injector on first use, so the injector must be set up before any
         * conversion runs.
         */
        val cdnUrlFactory: CdnUrlHelper by lazy { Injection.getInjector().getInstance(CdnUrlHelper::class.java) }

        fun fromAttributeModel(attributeModel: Attribute): SessionAttributeModel {
            val cdnUrl: CdnUrl = cdnUrlFactory.createUrlForAttributeImage(attributeModel.shortName)
            return SessionAttributeModel(
                    cdnUrl,
                    attributeModel.shortName ?: "",
                    attributeModel.description,
                    attributeModel.displayPriority ?: Int.MAX_VALUE
            )
        }
    }

    /**
     * Equality and hashing use only the short name, so attributes that differ in image,
     * description or priority still match, for example in sets.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SessionAttributeModel

        if (attributeShortName != other.attributeShortName) return false

        return true
    }

    override fun hashCode(): Int {
        return attributeShortName.hashCode()
    }

    override fun compareTo(other: SessionAttributeModel): Int =
            compareBy<SessionAttributeModel> { it.displayPriority }
                    .thenBy(String.CASE_INSENSITIVE_ORDER) { it.description ?: "" }
                    .compare(this, other)
}
