package nz.co.garlerex.android.movie.abc.models

import unnamed.LoyaltyCinema

/**
 * Returns a list of LoyaltyCinema objects that is filtered to retain only those specified by [cinemas].
 */
fun List<LoyaltyCinema>.filterByExcludedIds(cinemas: List<Cinema>): List<LoyaltyCinema> {
    // Keeps only loyalty cinemas whose ID matches a cinema's loyalty code; despite the name,
    // nothing is excluded here.
    val ids = cinemas.map { it.loyaltyCode }
    // Both overloads return a new list and leave the receiver unchanged.
    return filterTo(mutableListOf()) { loyaltyCinema ->
        ids.contains(loyaltyCinema.ID)
    }
}

/**
 * Returns a list of Cinema objects that is filtered to exclude those specified by [excludeIds]
 */
fun List<Cinema>.filterByExcludedIds(excludeIds: Array<String>): List<Cinema> = filterTo(mutableListOf()) { cinema ->
    !excludeIds.contains(cinema.id)
}
