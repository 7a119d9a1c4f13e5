/*
 * Holds the item ids rejected as sold out and as time restricted.
 */
package nz.co.garlerex.android.movie.abc.appservice

data class ConcessionsFailedItems(val soldOutItems: Set<String>, val timeRestrictedItems: Set<String>)
