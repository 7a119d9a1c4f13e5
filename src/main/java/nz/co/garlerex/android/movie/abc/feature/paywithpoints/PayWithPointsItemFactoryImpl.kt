/*
 * Turns a concession selection into a flat list of pay-with-points rows, one per unit ordered. A
 * parent selection is expanded through its eligible children, and each child's rows carry the
 * parent's id. Any other selection maps directly through getPayWithPointsItemModels. Each row gets
 * a formatted currency price, a formatted points cost, an image URL and an optional note built by
 * getItemNote. Rows up to the recognition quantity are pre-selected.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import com.google.inject.Inject
import java.util.UUID
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.buildDetailsWithPrice
import nz.co.garlerex.android.movie.abc.feature.concessions.buildSmartModifierDetailsWithPrice
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ChildSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper

class PayWithPointsItemFactoryImpl @Inject constructor(
    val cdnUrlFactory: CdnUrlHelper,
    val currencyDisplayFormatting: CurrencyDisplayFormatter,
    val stringResources: StringResources,
    private val numberFormatHelper: NumberFormatHelper,
    val orderState: OrderState
) : PayWithPointsItemFactory {

    /**
     * Only parent selections are filtered by maximumPointsForOrder. Other selections go straight
     * to row building with no parent id.
     */
    override fun getPayWithPointsConcessionItemModels(
        selectedConcession: Selection,
        orderCinemaId: String,
        maximumPointsForOrder: Double
    ) = when (selectedConcession) {
        is ParentSelection -> getPayWithPointsItemModelsForParent(selectedConcession, orderState.cinemaId, maximumPointsForOrder)
        else -> getPayWithPointsItemModels(selectedConcession, orderState.cinemaId, null)
    }

    private fun formatPoints(pointsValue: Double): String {

        return stringResources.getString(R.string.loyalty_points_format, numberFormatHelper.formatPointsValue(pointsValue))
    }

    /**
     * Builds the note text. The first line is the modifier or package details plus the smart
     * modifier details, joined by ", ". The selection's comment, if any, is added on a second
     * line. Returns null when both parts are empty. For example, details "Large" and "Extra salt"
     * with comment "No ice" give "Large, Extra salt\nNo ice".
     */
    private fun getItemNote(selection: Selection, cinemaId: String): String? {
        val notesList = ArrayList<String>()

        val detailsPrices = ArrayList<String>()
        val listOfDetails = when {
            selection is ModifierSelection -> {
                selection.buildDetailsWithPrice(stringResources) {
                    currencyDisplayFormatting.formatCurrency(cinemaId, it)
                }
            }
            selection is PackageSelection -> {
                selection.buildDetailsWithPrice(stringResources)
            }
            else -> emptyList<String>()
        }

        detailsPrices.addAll(listOfDetails)

        // Smart modifier details are appended for every selection type, not only for modifier or
        // package selections.
        detailsPrices.addAll(selection.buildSmartModifierDetailsWithPrice(stringResources) {
            currencyDisplayFormatting.formatCurrency(cinemaId, it)
        })

        val details = detailsPrices.joinToString(", ")

        if (details.isNotEmpty()) {
            notesList.add(details)
        }

        if (selection.comment.isNotEmpty()) {
            notesList.add(selection.comment)
        }

        if (notesList.isEmpty()) {
            return null
        }

        return notesList.joinToString("\n")
    }

    private fun getPayWithPointsItemModels(
        selectedConcession: Selection,
        orderCinemaId: String,
        parentId: UUID?
    ): List<PayWithPointsConcessionItem> {
        val selectedCount = selectedConcession.quantity
        val recognitionCount = selectedConcession.recognitionQuantity

        // A selection with no points cost yields no rows at all.
        val pointsCostPerItem = selectedConcession.calculatePointsCost() ?: return emptyList()

        // When getMaxQtyByPoints gives zero or less, no rows are produced.
        val maxQty = selectedConcession.getMaxQtyByPoints()
        if (maxQty <= 0) {
            return emptyList()
        }

        // For modifier selections the shown price is the base item's price instead of
        // priceInCents.
        val regularPrice = if (selectedConcession is ModifierSelection) {
            selectedConcession.priceInCentsForBaseItem
        } else {
            selectedConcession.priceInCents
        }

        val name = selectedConcession.concession.description
        val imageUrl = getImageUrl(selectedConcession.concession)

        val formattedRegularPrice = currencyDisplayFormatting.formatCurrency(orderCinemaId, regularPrice)
        val formattedPointsCost = formatPoints(pointsCostPerItem)
        // A child row is keyed by its parent's id when one is passed, so all children of one
        // parent share an id. priceGroup then holds the child concession's own id to tell them
        // apart.
        val foodOrTicketId = if (selectedConcession is ChildSelection) parentId ?: selectedConcession.id else selectedConcession.id
        val priceGroup = (selectedConcession as? ChildSelection)?.concession?.id
        val notes = getItemNote(selectedConcession, orderCinemaId)

        val list = mutableListOf<PayWithPointsConcessionItem>()
        // Creates one row per unit. A quantity of 0 gives the empty range 0..-1, so no rows. With
        // quantity 3 and recognitionQuantity 1, three rows are made and only the first is
        // selected.
        for (i in 0..(selectedCount - 1)) {
            val itemModel = PayWithPointsConcessionItem(
                name,
                formattedRegularPrice,
                formattedPointsCost,
                foodOrTicketId,
                imageUrl,
                notes,
                priceGroup
            )

            if (i < recognitionCount) {
                itemModel.select()
            }

            list.add(itemModel)
        }

        return list
    }

    private fun getPayWithPointsItemModelsForParent(
        selectedConcession: ParentSelection,
        orderCinemaId: String,
        maximumPointsForOrder: Double
    ): List<PayWithPointsConcessionItem> {

        // Children with zero quantity, or that fail the eligibility check against the order's
        // maximum points, are dropped before any rows are built.
        val eligibleChildren = selectedConcession.childSelections
            .filter { it.quantity > 0 && checkPayWithPointsEligibility(it, maximumPointsForOrder) }

        val itemsModels = mutableListOf<PayWithPointsConcessionItem>()
        eligibleChildren.forEach { child -> itemsModels.addAll(getPayWithPointsItemModels(child, orderCinemaId, selectedConcession.id)) }
        return itemsModels
    }

    fun getImageUrl(concessionItem: PurchasableConcession): CdnUrl {
        return cdnUrlFactory.createUrlForConcessionImage(concessionItem);
    }
}
