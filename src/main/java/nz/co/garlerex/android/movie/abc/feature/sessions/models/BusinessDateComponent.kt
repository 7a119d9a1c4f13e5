/*
 * Holds a business date as separate year, month and day fields.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.models

data class BusinessDateComponent(val year: Int, val month: Int, val day: Int) : Comparable<BusinessDateComponent> {
    /**
     * Fields are compared in turn, so any later year sorts after, whatever the month or day.
     */
    override fun compareTo(other: BusinessDateComponent): Int = when {
        year != other.year -> year.compareTo(other.year)
        month != other.month -> month.compareTo(other.month)
        else -> day.compareTo(other.day)
    }
}
