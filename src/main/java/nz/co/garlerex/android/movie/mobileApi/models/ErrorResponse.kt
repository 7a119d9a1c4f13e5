/*
 * Holds an error code and optional error descriptions, and message combines them into one text.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class ErrorResponse(
    val errorCode: String?
    , val errors: Array<ErrorDescription>?
) {
    /**
     * Relies on ErrorDescription.toString, so the errors "A" and "B" give "A\nB". A null array
     * gives null, and an empty array gives "".
     */
    val message :String? get() = errors?.joinToString(separator = "\n")

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ErrorResponse

        if (errorCode != other.errorCode) return false
        if (!errors.contentEquals(other.errors)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = errorCode?.hashCode() ?: 0
        result = 31 * result + (errors?.contentHashCode() ?: 0)
        return result
    }
}
