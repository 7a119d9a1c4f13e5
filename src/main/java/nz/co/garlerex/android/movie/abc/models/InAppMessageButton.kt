/*
 * Pairs a button's label with its URL; toString prints both.
 */
package nz.co.garlerex.android.movie.abc.models

data class InAppMessageButton(val text: String, val url: String) {
    override fun toString(): String = "InAppMessageButton(text=$text, url=$url)"
}
