/*
 * Holds concession modifier group data, ordered by description.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class ConcessionModifierGroupEntity(
    val id: String?,
    val description: String?,
    val freeQuantity: Int?,
    val maximumQuantity: Int?,
    val minimumQuantity: Int?,
    val modifiers: List<ConcessionModifierEntity>?
) : Comparable<ConcessionModifierGroupEntity> {

    override fun compareTo(other: ConcessionModifierGroupEntity): Int {
        // This comparison is case-sensitive, so "Zebra" sorts before "apple"; a null description
        // on either side throws.
        return description!!.compareTo(other.description!!)
    }
}
