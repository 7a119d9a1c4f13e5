/*
 * Holds the shared query builder that each request's toUrlQueryString calls with its key and value
 * pairs, keeping them in the order given.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import java.net.URLEncoder

/**
 * Builds "?key=value&..." from the parameters, URL-encoded; null values are left out, an array or
 * list repeats its key for each element, and with no values left the result is empty.
 */
internal fun urlQuery(vararg parameters: Pair<String, Any?>): String =
    parameters
        .flatMap { (key, value) ->
            when (value) {
                // E.g. "a" to null with "b" to arrayOf("1", null, "x y") gives "?b=1&b=x+y"; null
                // elements are dropped and keys are not encoded.
                null -> emptyList()
                is Array<*> -> value.filterNotNull().map { key to it }
                is Iterable<*> -> value.filterNotNull().map { key to it }
                else -> listOf(key to value)
            }
        }
        .joinToString("&") { (key, value) -> "$key=${URLEncoder.encode(value.toString(), "UTF-8")}" }
        .let { if (it.isEmpty()) it else "?$it" }
