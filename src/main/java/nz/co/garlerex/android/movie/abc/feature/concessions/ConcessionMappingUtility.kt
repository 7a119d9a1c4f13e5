/*
 * Copies the contents of AddToOrderModel entries onto selection objects, changing each selection
 * in place. updateItem handles a single item: it sets the quantity, delivery seats and comment,
 * deal fields and smart modifiers. updateParentItem handles a child inside a ParentSelection.
 * updatePackageItem adds package child quantities onto the counts already held. Modifier
 * quantities are first summed per id with createModifierIdWithQuantity, then passed to
 * updateModifierItem, which uses getGroupId to find the group each id belongs to.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SelectedSmartModifier
import nz.co.garlerex.android.movie.abc.service.MappingService
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.mobileApi.models.ModificationType
import unnamed.AddToOrderModel
import unnamed.DeliveryInfo
import unnamed.SelectedSeat

// Matches on the parent sale item id when there is one, otherwise on the concession's own item id.
fun findPurchasableConcession(
    purchasables: Collection<PurchasableConcession>,
    concession: AddToOrderModel
): PurchasableConcession? {
    val itemId = concession.parentSaleItem?.itemId ?: concession.itemId
    return purchasables.find { it.id == itemId }
}

/**
 * The quantity is always written. The recognition quantity is written only when a recognition
 * applies and the concession supports it. For example, quantity 2 with isRecognitionSet true on a
 * concession without recognition sets only quantity to 2.
 */
fun setQuantity(selectedConcession: Selection, quantity: Int, isRecognitionSet: Boolean) {
    if (isRecognitionSet && selectedConcession.concession.hasRecognition) {
        selectedConcession.recognitionQuantity = quantity
    }
    selectedConcession.quantity = quantity
}

fun setQuantityForChild(
    parentSelection: ParentSelection,
    childConcessionId: String,
    quantity: Int,
    isRecognitionSet: Boolean
) {
    // If no child matches the id, the recognition step is skipped, but setQuantity is still called
    // on the parent with that id.
    val childConcession = parentSelection.childSelections.find { it.concession.id == childConcessionId }
    if (isRecognitionSet && (childConcession != null) &&
        (childConcession.concession?.hasRecognition == true)
    ) {
        parentSelection.setRecognitionQuantity(childConcessionId, quantity)
    }
    parentSelection.setQuantity(childConcessionId, quantity)
}

fun updateSmartInformation(selectedConcession: Selection, concession: AddToOrderModel) {
    // Extras come before modifiers in the result, and any entry without a smartModifierItemId is
    // dropped. The new list replaces the selection's previous smart modifiers entirely, so a model
    // with neither list clears them.
    val smartModifiers = ArrayList<SelectedSmartModifier>()
    val extras =
        concession.smartModifierExtras?.mapNotNull {
            SelectedSmartModifier(
                it.smartModifierItemId ?: return@mapNotNull null,
                true,
                it.side.orFalse(),
                false
            )
        } ?: listOf()
    val modifiers = concession.smartModifiers?.mapNotNull {
        // The third flag is true only for SIDE and the fourth only for REMOVE, while extras always
        // pass false for the fourth.
        SelectedSmartModifier(
            it.smartModifierItemId ?: return@mapNotNull null,
            false,
            it.modification == ModificationType.SIDE,
            it.modification == ModificationType.REMOVE
        )
    } ?: listOf()
    smartModifiers.addAll(extras)
    smartModifiers.addAll(modifiers)
    selectedConcession.smartModifiers = smartModifiers
}

fun updateDeliveryInformation(
    selection: Selection,
    deliveryInfo: DeliveryInfo?,
    mappingService: MappingService
) {
    // A null deliveryInfo or missing Seats produces an empty set, which clears earlier seats.
    // toSet drops seats that map to equal values.
    val deliverySeats = mutableListOf<SelectedSeat>()
    deliveryInfo?.Seats?.forEach { deliverySeat ->
        deliverySeats.add(mappingService.mapSelectedSeat(deliverySeat))
    }
    selection.deliverySeats = deliverySeats.toSet()
    // The comment is only overwritten when present, so a null comment keeps the previous one.
    deliveryInfo?.Comment?.let { comment ->
        selection.comment = comment
    }
}

fun updateDealInformation(
    selection: Selection,
    finalPriceCents: Int?,
    dealDefinitionId: String?,
    dealDescription: String?
) {
    // Each deal field is written only when non-null, so a null argument leaves the existing value
    // in place.
    finalPriceCents?.let {
        selection.dealPriceCents = it
    }
    dealDefinitionId?.let { selection.dealDefinitionId = it }
    dealDescription?.let { selection.dealDescription = it }
}

/**
 * Same null rule as the Selection overload, but keyed by the child's item id inside the parent.
 */
fun updateDealInformation(
    parentSelection: ParentSelection,
    childConcessionItemId: String,
    finalPriceCents: Int?,
    dealDefinitionId: String?,
    dealDescription: String?
) {
    finalPriceCents?.let {
        parentSelection.setDealPriceCents(childConcessionItemId, it)
    }
    dealDefinitionId?.let { parentSelection.setDealDefinitionId(childConcessionItemId, it) }
    dealDescription?.let { parentSelection.setDealDescription(childConcessionItemId, it) }
}

fun updateItem(
    selectedConcession: Selection,
    concession: AddToOrderModel,
    mappingService: MappingService
) {
    // Both a null and an empty recognitionId count as no recognition.
    val isRecognitionSet = !concession.recognitionId.isNullOrEmpty()
    setQuantity(selectedConcession, concession.quantity, isRecognitionSet)
    updateDeliveryInformation(selectedConcession, concession.deliveryInfo, mappingService)
    updateDealInformation(
        selectedConcession,
        concession.finalPriceCents,
        concession.dealDefinitionId,
        concession.dealDescription
    )
    updateSmartInformation(selectedConcession, concession)
}

fun updateParentItem(parentSelection: ParentSelection, childConcession: AddToOrderModel) {
    val concessionId = childConcession.itemId
    // A child without an itemId is ignored completely.
    if (concessionId != null) {
        val isRecognitionSet = !childConcession.recognitionId.isNullOrEmpty()
        setQuantityForChild(
            parentSelection,
            concessionId,
            childConcession.quantity,
            isRecognitionSet
        )
        updateDealInformation(
            parentSelection,
            concessionId,
            childConcession.finalPriceCents,
            childConcession.dealDefinitionId,
            childConcession.dealDescription
        )
        // The same deal values are also applied to the parent selection itself. The parent's own
        // quantity is not touched.
        updateDealInformation(
            parentSelection,
            childConcession.finalPriceCents,
            childConcession.dealDefinitionId,
            childConcession.dealDescription
        )
    }
}

fun updatePackageItem(packageSelection: PackageSelection, concession: AddToOrderModel) {
    val packageChildrenItems = concession.packageChildItems
    // Children missing either their parent sale item id or their own id are skipped.
    packageChildrenItems?.forEach { concessionItem ->
        val itemId = concessionItem.parentSaleItem?.itemId
        val childId = concessionItem.itemId
        if (itemId != null && childId != null) {
            val quantity = packageSelection.getQuantity(itemId, childId)
            // Quantities accumulate rather than replace: an existing 1 plus an item quantity of 2
            // gives 3. Applying the same model twice therefore double-counts.
            packageSelection.setQuantity(itemId, childId, quantity + concessionItem.quantity)
        }
    }
}

// Sums the quantities per modifier item id, skipping modifiers without an id.
fun createModifierIdWithQuantity(concession: AddToOrderModel): Map<String, Int>? {
    // Returns null when the model has no modifiers. Two entries with id "a" and quantities 1 and 2
    // yield "a" to 3. The cast to String is valid because null keys were filtered out just before.
    return concession.modifiers?.groupBy { it.modifierItemId }
        ?.filterKeys { it != null }
        ?.mapKeys { it.key as String }
        ?.mapValues { (_, selections) -> selections.sumOf { it.quantity } }
}

fun updateModifierItem(
    modifierSelection: ModifierSelection,
    modifierIdWithQuantity: Map<String, Int>
) {
    // Ids that belong to no modifier group are skipped. Matched quantities are set, not added.
    modifierIdWithQuantity.forEach { (id, quantity) ->
        val groupId = getGroupId(modifierSelection, id)
        if (groupId != null) {
            modifierSelection.setQuantity(groupId, id, quantity)
        }
    }
}

fun getGroupId(modifierSelection: ModifierSelection, modifierId: String): String? {
    // The concession must be a ConcessionItem, otherwise this cast throws. Null groups are
    // skipped, and the first group containing the modifier id wins.
    val concession = modifierSelection.concession as ConcessionItem
    return concession.modifierGroups.firstOrNull {
        it != null && it.modifiers.any { modifier ->
            modifier.modifierId == modifierId
        }
    }?.modifierGroupId
}
