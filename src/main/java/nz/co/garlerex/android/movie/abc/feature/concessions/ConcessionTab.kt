package nz.co.garlerex.android.movie.abc.feature.concessions

/**
 * A tab of the cinema's food and drink menu.
 */
data class ConcessionTab(
    val Id: Int,
    val Name: String,
    val ConcessionItems: List<ConcessionItem>
)
