package nz.co.garlerex.android.movie.abc.feature.concessions.selection

/**
 * The page holding the concession grid, which can switch to the search results.
 */
interface IConcessionSearchScreens {
    /** Shows the results for the search manager's current text. */
    fun showSearchResults()
}
