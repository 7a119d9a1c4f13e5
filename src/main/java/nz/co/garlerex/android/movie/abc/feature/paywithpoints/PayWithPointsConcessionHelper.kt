/*
 * Derives a concession selection's points price, its eligibility to be paid with points, and its
 * points quantity cap. All three checks pick the same source in the same order. A
 * points-redemption discount is used when a discount can be applied; otherwise the recognition
 * values are used when the concession has recognition and no discount applies.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionDiscountInfo
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection

/**
 * Returns null when neither source applies, and evaluateItemStatus then disables the row as max
 * quantity reached.
 */
fun Selection.calculatePointsCost(): Double? {
    var pointsCost: Double? = null

    if (concession.canApplyDiscount
            && concession.discountInfo != null
            && concession.discountInfo!!.isPointsRedemption()) {
        pointsCost = concession.discountInfo!!.PointsCost
    } else if (concession.hasRecognition && !concession.canApplyDiscount) {
        pointsCost = concession.recognitionPointsCost
    }

    return pointsCost
}

fun checkPayWithPointsEligibility(selectedConcession: Selection, pointsBalance: Double?): Boolean {
    if (pointsBalance == null) {
        return false
    }

    // A parent qualifies when any child with a positive quantity qualifies, so a parent with no
    // children selected returns false.
    if (selectedConcession is ParentSelection) {
        return selectedConcession.childSelections
                .filter { it.quantity > 0 }
                .any { checkPayWithPointsEligibility(it, pointsBalance) }
    }

    if (selectedConcession.hasDeal) {
        return false
    }

    val purchasableConcession = selectedConcession.concession

    if (purchasableConcession.canApplyDiscount
            && purchasableConcession.discountInfo != null
            && purchasableConcession.discountInfo!!.isPointsRedemption()) {
        val pointsCost = purchasableConcession.discountInfo!!.PointsCost
        // A cost of 300 with a balance of 500 qualifies, but a cost of 0 never does, whatever the
        // balance.
        return pointsCost <= pointsBalance && pointsCost > 0
    } else if (purchasableConcession.hasRecognition && !purchasableConcession.canApplyDiscount) {
        return purchasableConcession.recognitionPointsCost <= pointsBalance && purchasableConcession.recognitionPointsCost > 0
    }

    return false
}

fun Selection.getMaxQtyByPoints(): Int {
    var qty: Int = 0

    if (concession.canApplyDiscount
            && concession.discountInfo != null
            && concession.discountInfo!!.isPointsRedemption()) {
        qty = concession.discountInfo!!.MaxQuantity
    } else if (concession.hasRecognition && !concession.canApplyDiscount) {
        qty = concession.recognitionMaxQuantity ?: 0
    }

    return qty
}

private fun ConcessionDiscountInfo.isPointsRedemption(): Boolean {
    // A discount counts as a redemption when it costs points or prices the item at zero cents, so
    // PointsCost 0.0 with PriceToUseInCents 0 still passes.
    return PointsCost > 0.0 || PriceToUseInCents == 0
}
