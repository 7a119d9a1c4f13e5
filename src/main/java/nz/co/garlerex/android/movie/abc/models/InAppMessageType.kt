/*
 * Names in-app message kinds and parses them from strings.
 */
package nz.co.garlerex.android.movie.abc.models

enum class InAppMessageType {
    Unknown,
    Update,
    Info;
    companion object {
        /**
         * A null, unmatched or differently cased name yields Unknown.
         */
        fun from(type: String?): InAppMessageType = try { valueOf(type ?: throw NullPointerException()) } catch (e: Throwable) { Unknown }
    }
}
