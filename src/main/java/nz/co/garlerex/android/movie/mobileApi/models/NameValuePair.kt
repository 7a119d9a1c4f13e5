/*
 * Pairs a name with a value; both are required non-null strings.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class NameValuePair(
        val name: String,
        val value: String)
