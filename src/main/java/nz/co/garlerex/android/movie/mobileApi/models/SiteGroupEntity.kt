/*
 * Collects cinema IDs under a group id and name in a HashSet, so adding an ID twice keeps one
 * copy.
 */
package nz.co.garlerex.android.movie.mobileApi.models

class SiteGroupEntity(
    val id: String,
    val name: String) {
    companion object {
        val ALL_REGIONS_ID = ""
    }

    val cinemaIds: HashSet<String> = HashSet()


    fun addCinemaId(id: String) {
        cinemaIds.add(id)
    }

    fun addCinemaIds(ids: Collection<String>) {
        cinemaIds.addAll(ids)
    }

    /**
     * Set order here follows hashing, not insertion.
     */
    override fun toString(): String {
        return ("SiteGroupEntity{" + "cinemaIds=" + cinemaIds + ", id='" + id + '\'' + ", name='" + name + '\'' + '}')
    }
}
