/*
 * Small text helpers that accept null and never throw on missing input.
 */
package nz.co.garlerex.android.movie.abc.utils

object StringUtils {
    /**
     * No closing bracket may appear inside, so "{a}{b}" finds "a", and "{}" gives an empty string
     * rather than null.
     */
    private val curlyBrackets = Regex("\\{([^}]*)\\}")

    /**
     * The text inside the first pair of curly brackets, e.g. "made" for "Order {made}"; null when
     * there is none.
     */
    fun findStringInCurlyBrackets(text: String?): String? =
        text?.let { curlyBrackets.find(it)?.groupValues?.get(1) }

    /**
     * Joins the non-empty strings with a space, e.g. "Ann" and null give "Ann".
     */
    fun joinNullableStrings(vararg strings: String?): String =
        strings.filterNot { it.isNullOrEmpty() }.joinToString(" ")
}
