/*
 * Prefixes a bare address with an http scheme, leaving any address that already starts with a
 * scheme and "://" alone.
 */
package nz.co.garlerex.android.movie.abc.ui.utils

object UrlUtils {

    /**
     * "www.example.com" becomes "http://www.example.com"; an address with a scheme is kept.
     */
    fun addHttpSchemeIfMissed(url: String): String =
        if (Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://").containsMatchIn(url)) url else "http://$url"
}
