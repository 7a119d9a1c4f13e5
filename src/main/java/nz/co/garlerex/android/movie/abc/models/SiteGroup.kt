/*
 * Groups a list of cinemas under a site group id and name.
 */
package nz.co.garlerex.android.movie.abc.models

data class SiteGroup(val id: String, val name: String, val cinemas: List<Cinema>)
