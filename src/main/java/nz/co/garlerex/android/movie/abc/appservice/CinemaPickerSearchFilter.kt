/*
 * One test per cinema and query, so a picker can filter its list by applying it to each cinema.
 */
package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Cinema

/**
 * Matches a cinema against the text typed into a cinema picker's search.
 */
interface CinemaPickerSearchFilter {
    fun doesCinemaMatchSearchQuery(cinema: Cinema, query: String): Boolean
}
