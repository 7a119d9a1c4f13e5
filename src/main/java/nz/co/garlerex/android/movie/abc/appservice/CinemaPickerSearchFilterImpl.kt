/*
 * Matches a cinema against free-text search by splitting the query on spaces and lower-casing each
 * term.
 */
package nz.co.garlerex.android.movie.abc.appservice

import java.util.StringTokenizer

import nz.co.garlerex.android.movie.abc.models.Cinema

class CinemaPickerSearchFilterImpl : CinemaPickerSearchFilter {

    override fun doesCinemaMatchSearchQuery(cinema: Cinema, query: String): Boolean {
        val searchQueryTerms = mutableListOf<String>().apply {
            val cinemaSearchQuerySplit = StringTokenizer(query, " ")

            while (cinemaSearchQuerySplit.hasMoreTokens()) {
                val token = cinemaSearchQuerySplit.nextToken()
                if (token.isNotEmpty()) {
                    add(token.toLowerCase())
                }
            }
        }

        // Every term must occur as a substring of the name, address1, address2 or city. A blank
        // query has no terms and so matches every cinema. Example: "main city" matches a cinema
        // named "Main Street" in "Cityton".
        return searchQueryTerms.none { searchQueryTerm ->
            !cinema.name.toLowerCase().contains(searchQueryTerm) &&
                    !(cinema.address1?.toLowerCase()?.contains(searchQueryTerm) ?: false) &&
                    !(cinema.address2?.toLowerCase()?.contains(searchQueryTerm) ?: false) &&
                    !(cinema.city?.toLowerCase()?.contains(searchQueryTerm) ?: false)
        }
    }
}
