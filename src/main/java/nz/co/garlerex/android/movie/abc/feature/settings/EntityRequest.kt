/*
 * The filter and select options are mutable and are read again each time oDataUrl is built, so the
 * URL always reflects the latest values.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import android.net.Uri

/**
 * A query for the entities of one entity set; [oDataUrl] holds the query options set so far.
 */
class EntityRequest<T>(
    private val entitySetUrl: String,
    val dataServiceVersion: String,
    val entityClass: Class<T>
) {
    val mediaType = "application/json"

    var filter: String? = null
    var select: String? = null

    val oDataUrl: String
        get() = Uri.parse(entitySetUrl).buildUpon().apply {
            // Each option is appended only when set, and Uri.Builder encodes it; with neither
            // option set the URL carries no query options.
            filter?.let { appendQueryParameter("\$filter", it) }
            select?.let { appendQueryParameter("\$select", it) }
        }.build().toString()
}
