/*
 * Keeps an address and an optional size. The size becomes width and height query parameters only
 * when the string is built.
 */
package nz.co.garlerex.android.movie.abc.service.cdn

import android.net.Uri

/**
 * Address of an image on the content server. A size asks the server for the image scaled to it;
 * toString gives the address to load.
 */
data class CdnUrl(val url: String, val width: Int? = null, val height: Int? = null) {

    /**
     * The same image at the given size in pixels; a size of zero or less is left out.
     */
    fun setSize(width: Int, height: Int): CdnUrl =
        copy(width = width.takeIf { it > 0 }, height = height.takeIf { it > 0 })

    override fun toString(): String {
        // For example, width 300 with no height gives "url?width=300"; parameters already in url
        // are kept by buildUpon.
        if (width == null && height == null) return url
        return Uri.parse(url).buildUpon().apply {
            width?.let { appendQueryParameter("width", it.toString()) }
            height?.let { appendQueryParameter("height", it.toString()) }
        }.build().toString()
    }
}
