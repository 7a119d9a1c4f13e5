/*
 * Pairs a print document type, which defaults to 0, with an optional stream string.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class PrintStreamEntity(
        val printDocType: Int = 0,
        val printStream: String? = null
)
