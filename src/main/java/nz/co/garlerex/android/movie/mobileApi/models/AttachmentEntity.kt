/*
 * Holds an attachment's bytes with its type, file extension and file name; as a data class,
 * equality compares attachmentData by array reference.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class AttachmentEntity(
        val attachmentType: String? = "",
        val attachmentData: ByteArray? = null,
        val fileExtension: String? = null,
        val fileName: String? = null
)
