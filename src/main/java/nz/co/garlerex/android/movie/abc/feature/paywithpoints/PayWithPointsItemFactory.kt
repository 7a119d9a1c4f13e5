package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection

interface PayWithPointsItemFactory {
    /** The items of a selection that can be paid with points: one per unit, or per chosen alternate. */
    fun getPayWithPointsConcessionItemModels(
        selectionWithPoints: Selection,
        cinemaId: String,
        userPointsBalance: Double
    ): List<PayWithPointsConcessionItem>
}
