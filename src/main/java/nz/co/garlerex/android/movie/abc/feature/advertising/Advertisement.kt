/*
 * Holds one advert's id and its optional click-through link.
 */
package nz.co.garlerex.android.movie.abc.feature.advertising

data class Advertisement(val id: String, val linkUrl: String?)
