package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.os.Bundle
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItem
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemType
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orZero
import unnamed.AddToOrderModel
import java.util.TreeMap

class PackageSelection(
        initialConcession: PurchasableConcession,
        quantity: Int = 0
) : SelectionBase(initialConcession) {

    /**
     * Nested as Map<ChildItemId, Map<AlternateItemId, Quantity>>
     */
    var selectionMap = TreeMap<String, TreeMap<String, Int>>()

    override var quantity: Int = quantity
        set(value) {
            field = value
            // Lowering the quantity also caps recognitionQuantity, so it never exceeds the number
            // of packages.
            recognitionQuantity = Math.min(recognitionQuantity, value)
        }

    init {
        // Only PACKAGE and PACKAGE_SIMPLE items may back this selection; any other type fails
        // construction.
        if (concession.type != ConcessionItemType.PACKAGE && concession.type != ConcessionItemType.PACKAGE_SIMPLE) {
            throw IllegalArgumentException("Expected PACKAGE concession item")
        }

    }

    /**
     * The cast assumes the concession is a ConcessionItem; any other PurchasableConcession throws
     * ClassCastException here.
     */
    val packageItems: List<PurchasableConcession> = (concession as ConcessionItem).packageChildItems

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || PackageSelection::class.java != other.javaClass) return false
        if (!super.equals(other)) return false

        val that = other as PackageSelection

        if (quantity != that.quantity) return false
        return selectionMap == that.selectionMap
    }

    override fun getAddToOrderModels(deliveryOption: Int): List<AddToOrderModel> {

        val addToOrderModels = super.getAddToOrderModels(deliveryOption)


        val packageChildItems = mutableListOf<AddToOrderModel.Item>()

        for (packageChildItem in packageItems) {
            // Children with alternates send one item per alternate chosen with a positive
            // quantity, each tagged with its parent child item. Children without alternates send
            // their fixed quantity and no parent.
            if (packageChildItem.alternateItems?.isNotEmpty() == true) {
                for (childItemAlternative in packageChildItem.alternateItems!!) {
                    val itemQty = getQuantity(packageChildItem.id, childItemAlternative.id)

                    if (itemQty <= 0) {
                        continue
                    }

                    val itemDelivery = AddToOrderModel.Item()
                    itemDelivery.parentSaleItem = AddToOrderModel.ParentSaleItem(
                            packageChildItem.id, packageChildItem.headOfficeItemCode)
                    itemDelivery.itemId = childItemAlternative.id
                    itemDelivery.quantity = itemQty

                    if (deliverySeats?.isNotEmpty() == true) {
                        itemDelivery.deliveryInfo = getDeliveryInfo()
                    }

                    packageChildItems.add(itemDelivery)
                }
            } else {
                val itemQty = packageChildItem.quantity
                val itemDelivery = AddToOrderModel.Item()

                itemDelivery.itemId = packageChildItem.id
                itemDelivery.quantity = itemQty

                if (deliverySeats?.isNotEmpty() == true) {
                    itemDelivery.deliveryInfo = getDeliveryInfo()
                }

                packageChildItems.add(itemDelivery)
            }
        }

        for (addToOrderModel in addToOrderModels) {
            // Each order model gets its own copy of the list, although the Item objects in it are
            // shared.
            addToOrderModel.packageChildItems = ArrayList(packageChildItems)
        }

        return addToOrderModels
    }

    override fun hashCode(): Int {
        var result: Int = super.hashCode()
        // Mixes quantity and selectionMap so that selections which compare equal also hash equal.
        result = (31 * result + quantity) * 31 + selectionMap.hashCode()
        return result
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)

        quantity = bundle.getInt(BUNDLE_ARG_QUANTITY)
        recognitionQuantity = bundle.getInt(BUNDLE_ARG_RECOGNITION_QUANTITY)
        selectionMap = bundle.getSerializable(BUNDLE_ARG_SELECTIONS)
                as TreeMap<String, TreeMap<String, Int>>
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)

        bundle.putInt(BUNDLE_ARG_QUANTITY, quantity)
        bundle.putSerializable(BUNDLE_ARG_SELECTIONS, selectionMap)
        bundle.putInt(BUNDLE_ARG_RECOGNITION_QUANTITY, recognitionQuantity)
    }

    override fun selectedItemsWithSellingLimits(quantity: Int): Map<String, Int> {
        val limits = super.selectedItemsWithSellingLimits(quantity).toMutableMap()
        val packageChildItems = concession.packageChildItems.filter {
            it.type == ConcessionItemType.NORMAL
        }

        for (childItem in packageChildItems) {
            // Adds quantity to the limit of each NORMAL child that already has an entry;
            // ids with no entry are left out.
            limits[childItem.id]?.let { limit ->
                limits[childItem.id] = limit + quantity
            }
        }
        for ((key, value) in selectionMap) {
            for ((packageChildItemId, chosenQuantity) in value) {
                // For alternates the amount added is quantity times the chosen quantity,
                // e.g. 2 and 3 add 6.
                limits[packageChildItemId]?.let { limit ->
                    limits[packageChildItemId] = limit + (quantity * chosenQuantity)
                }
            }
        }

        return limits
    }

    override fun tryMergeFrom(source: Selection): Boolean {
        if (!super.tryMergeFrom(source)) {
            return false
        }

        source as PackageSelection

        // Only packages with exactly the same alternate choices merge; the source is then emptied
        // so its counts are not added twice.
        if (selectionMap != source.selectionMap) {
            return false
        }

        quantity += source.quantity
        recognitionQuantity += source.recognitionQuantity

        source.quantity = 0
        source.recognitionQuantity = 0

        return true
    }

    override fun clone(): Selection {
        val clone: PackageSelection = super.clone() as PackageSelection
        // Each inner map is copied so that changing the clone's choices leaves this selection
        // unchanged.
        val selectionMapClone = TreeMap<String, TreeMap<String, Int>>()
        for ((key, value) in selectionMap) {
            selectionMapClone[key] = TreeMap(value)
        }

        clone.selectionMap = selectionMapClone

        return clone
    }

    /**
     * Returns the quantity of the ALTERNATE item selected for the package child item.
     * @param childItemId - the Id of the package child item,
     * @param alternateItemId - the ID of the alternate item (child item OF the package child item)
     *
     * @return the quantity
     */
    fun getQuantity(childItemId: String, alternateItemId: String): Int {
        return selectionMap[childItemId]?.get(alternateItemId).orZero()
    }

    /**
     * Returns the total quantity of ALTERNATE items selected for the package child item, regardless of the alternate
     * item selected.
     * @param childItemId - the Id of the package child item (child item OF the package item)
     *
     * @return the quantity
     */
    fun getQuantity(childItemId: String): Int {
        // Adds up the quantities of every alternate under the child; an unknown child gives 0.
        return selectionMap[childItemId]?.keys?.sumBy { alternateItem ->
            selectionMap[childItemId]?.get(alternateItem).orZero()
        }.orZero()
    }

    /**
     * Sets the quantity of the ALTERNATE item selected for the package child item.
     * @param childItemId - the Id of the package child item (child item OF the package item)
     * @param alternateItemId - the Id of the alternate item (child item OF the package child item)
     */
    fun setQuantity(childItemId: String, alternateItemId: String, quantity: Int) {
        // A zero quantity for a child with no entry changes nothing, so no empty inner map is
        // created.
        if (selectionMap[childItemId] == null) {
            if (quantity == 0) {
                return
            }

            selectionMap[childItemId] = TreeMap()
        }

        if (quantity == 0) {
            selectionMap[childItemId]?.remove(alternateItemId)

            // The child is removed once its last alternate goes, which keeps equality and merging
            // from seeing empty entries.
            if (selectionMap[childItemId]?.isEmpty().orFalse()) {
                selectionMap.remove(childItemId)
            }
        } else {
            selectionMap[childItemId]!![alternateItemId] = quantity
        }
    }

    companion object {
        private const val BUNDLE_ARG_QUANTITY = "quantity"
        private const val BUNDLE_ARG_RECOGNITION_QUANTITY = "recognition_quantity"
        private const val BUNDLE_ARG_SELECTIONS = "selections"
    }

}
