/*
 * Chooses which sections a filter page shows: region, experience or movies.
 */
package nz.co.garlerex.android.movie.abc.models

/**
 * Which sections the filter page shows.
 */
enum class FilterPageType {
    RegionOnly,
    RegionAndExperience,
    ExperienceAndMovies
}
