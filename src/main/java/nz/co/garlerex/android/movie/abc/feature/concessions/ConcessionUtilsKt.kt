/*
 * Builds the text lines that describe a selected concession, with prices when they apply. Each
 * kind of selection is first turned into ConcessionChildItemDisplayModel or
 * SmartModifierDisplayModel values. One shared formatter then turns each model into a string. The
 * price formatter is passed in by the caller; when it is null, no price is shown. Smart modifiers
 * from a live selection are matched against the concession's own list, while booking smart
 * modifiers already carry their own text.
 */
@file:JvmName("ConcessionUtilsKt")

package nz.co.garlerex.android.movie.abc.feature.concessions

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SelectedSmartModifier
import nz.co.garlerex.android.movie.abc.models.BookingSmartModifier

/**
 * Dispatches on the runtime subtype, and any other Selection gives an empty list. Package lines
 * never get prices, because that branch passes no formatter.
 */
fun Selection.buildDetailsWithPrice(stringResources: StringResources, priceConvertFunc: (Long) -> String): List<String> {
    return when (this) {
        is ModifierSelection -> buildDetailsWithPrice(stringResources, priceConvertFunc)
        is PackageSelection -> buildDetailsWithPrice(stringResources)
        is ParentSelection -> buildDetailsWithPrice(stringResources, priceConvertFunc)
        else -> listOf()
    }
}

/**
 * A quantity of 0 means the bare description, with no count. Example: quantity 2, description
 * "Coke" and 350 cents gives the format string result followed by " (" + nq(350) + ")". A price of
 * 0 or a null nq adds nothing.
 */
private fun buildPriceStringIfApply(model: ConcessionChildItemDisplayModel, resources: StringResources, nq: ((Long) -> String)?): String {
    val builder = StringBuilder()

    if (model.quantity == 0) {
        builder.append(model.description)
    } else {
        val sub = resources.getString(R.string.concessions_package_sub_description_format, model.quantity, model.description)
        builder.append(sub)
    }

    if (model.priceInCents > 0 && nq != null) {
        builder.append(" (${nq(model.priceInCents.toLong())})")
    }

    return builder.toString()
}

/**
 * No formatter is passed, so these lines never show a price.
 */
fun Selection.buildSmartModifierDetails(stringResources: StringResources) = buildSmartModifierDetailsWithPriceOptional(stringResources)

fun Selection.buildSmartModifierDetailsWithPrice(stringResources: StringResources, priceConvertFunc: ((Long) -> String)): List<String> {
    return buildSmartModifierDetailsWithPriceOptional(stringResources, priceConvertFunc)
}

fun List<SelectedSmartModifier>.buildSmartModifierDetailsWithPrice(concession: PurchasableConcession,
                                                                   stringResources: StringResources,
                                                                   nq: ((Long) -> String)? = null): List<String> {

    val modifiers = mapToDisplayModels(concession)
    return buildSmartModifierStringsForDisplayModel(modifiers, stringResources, nq)
}

private fun Selection.buildSmartModifierDetailsWithPriceOptional(resources: StringResources, nq : ((Long) -> String)? = null): List<String> {
    val modifiers = smartModifiers.mapToDisplayModels(concession)
    return buildSmartModifierStringsForDisplayModel(modifiers, resources, nq)
}

fun List<BookingSmartModifier>.buildSmartModifierStrings(stringResources: StringResources, convertFunc: (Long) -> String): List<String> {
    val models = map { SmartModifierDisplayModel(it.id, it.description, it.priceInCents, it.extra, it.onSide, it.remove) }
    return buildSmartModifierStringsForDisplayModel(models, stringResources, convertFunc)
}

/**
 * The checks are in order, so remove wins over every other flag. Extra plus on-side comes before
 * plain extra. Only the two extra cases add a price. Example: remove and extra both true give just
 * the remove text, with no price. A modifier with no flag set is dropped.
 */
private fun buildSmartModifierStringsForDisplayModel(list: List<SmartModifierDisplayModel>, resources: StringResources, nq : ((Long) -> String)?): List<String> {
    return list.mapNotNull {
        val description = it.description
        val price = it.priceInCents

        when {
            it.remove -> {
                resources.getString(R.string.smart_modifier_summary_remove_text, description)
            }
            it.extra && it.onSide -> {
                resources.getString(R.string.smart_modifier_summary_extra_on_side_text, description) + if (price > 0 && nq != null) " (${nq(price.toLong())})" else ""
            }
            it.extra -> {
                resources.getString(R.string.smart_modifier_summary_extra_text, description) + if (price > 0 && nq != null) " (${nq(price.toLong())})" else ""
            }
            it.onSide -> {
                resources.getString(R.string.smart_modifier_summary_on_side_text, description)
            }
            else -> null
        }
    }
}

// Only changed smart modifiers that still exist on the concession are shown.
private fun List<SelectedSmartModifier>.mapToDisplayModels(concession: PurchasableConcession): List<SmartModifierDisplayModel> {
    // Each selected entry is matched by itemId to the first concession modifier with that
    // modifierId. The description and price come from the concession, and the flags come from the
    // selection.
    return filter { it.extra || it.remove || it.onSide }.mapNotNull { selectedItem ->
        val smartModifier = concession.smartModifiers.firstOrNull { item ->
            item.modifierId == selectedItem.itemId
        }

        return@mapNotNull smartModifier?.let { SmartModifierDisplayModel(it.modifierId, it.modifierDescription, it.priceInCents, selectedItem.extra, selectedItem.onSide, selectedItem.remove) }
    }
}

/**
 * Only modifiers with a quantity above 0 are listed. In a group with maximum 1, the count is
 * hidden by using quantity 0. Example: max 1 gives "Salt", while max 3 with quantity 2 uses the
 * quantity format.
 */
fun ModifierSelection.buildDetailsWithPrice(stringResources: StringResources, priceConvertFunc: (Long) -> String): List<String> {
    val allDetail = arrayListOf<String>()
    modifierGroups.forEach { group ->
        val oneMaxModifier = group.maximumQuantity == 1
        val models = group.modifiers
                .filter { getQuantity(group.modifierGroupId, it.modifierId) > 0 }
                .map {
                    if (oneMaxModifier) {
                        ConcessionChildItemDisplayModel(0, it.modifierDescription, it.priceInCents)
                    } else {
                        ConcessionChildItemDisplayModel(getQuantity(group.modifierGroupId, it.modifierId), it.modifierDescription, it.priceInCents)
                    }
                }

        allDetail.addAll(models.map { buildPriceStringIfApply(it, stringResources, priceConvertFunc) })
    }
    return allDetail
}

fun ParentSelection.buildDetailsWithPrice(stringResources: StringResources, priceConvertFunc: (Long) -> String): List<String> {
    // Children with quantity 0 are dropped, so every line that remains shows its quantity.
    return childSelections
            .filter { it.quantity > 0 }
            .map { ConcessionChildItemDisplayModel(it.quantity, it.concession.description, it.priceInCents) }
            .map { buildPriceStringIfApply(it, stringResources, priceConvertFunc) }
}

fun PackageSelection.buildDetailsWithPrice(stringResources: StringResources): List<String> {
    val allDetails = arrayListOf<ConcessionChildItemDisplayModel>()

    packageItems.forEach { packageItem ->

        val details = if (packageItem.alternateItems.isNotEmpty()) {
            packageItem.alternateItems
                    .filter { getQuantity(packageItem.id, it.id) > 0 }
                    .map { ConcessionChildItemDisplayModel( getQuantity(packageItem.id, it.id), it.description, it.retailPriceInCents) }
        } else {
            // A fixed item has its quantity built into the description here. The model then uses
            // quantity 0 and price 0, so the shared formatter passes this text through unchanged.
            val description = stringResources.getString(R.string.concessions_package_sub_description_format,
                    packageItem.quantity,
                    packageItem.description)

            listOf(ConcessionChildItemDisplayModel(0, description, 0))
        }

        allDetails.addAll(details)
    }

    return allDetails.map { buildPriceStringIfApply(it, stringResources, null) }
}

fun List<ConcessionModifier>.buildDetailsWithPrice(
        shouldPrintQuantity: Boolean = true,
        stringResources: StringResources, nq: ((Long) -> String)?): List<String> {
    // When shouldPrintQuantity is false, 0 is passed so only the description shows. A modifier
    // whose own quantity is 0 also prints bare.
    return map { ConcessionChildItemDisplayModel(if (shouldPrintQuantity) it.quantity else 0, it.modifierDescription, it.priceInCents) }
            .map { buildPriceStringIfApply(it, stringResources, nq) }
}
