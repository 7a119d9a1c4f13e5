/*
 * Wraps one error text, and toString returns just that text.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class ErrorDescription(val description: String) {
    override fun toString(): String {
        return description
    }
}
