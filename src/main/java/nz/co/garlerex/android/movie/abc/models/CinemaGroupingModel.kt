package nz.co.garlerex.android.movie.abc.models

/**
 * Represents a cinema grouping definition for [Cinema]s
 */
data class CinemaGroupingModel(
    val siteGroups: List<SiteGroup>,
    val cinemasWithoutSiteGroup: List<Cinema>,
    val favouriteCinemas: List<Cinema>
)
