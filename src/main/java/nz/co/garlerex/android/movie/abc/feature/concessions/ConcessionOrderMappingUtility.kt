/*
 * Rebuilds the shared SelectedConcessions from an array of ConcessionItem records.
 * createSelectedConcession fetches the cinema's purchasable concessions and pairs each record with
 * its match. It hands each pair to one create method chosen by the match's type, which wraps the
 * match in the matching Selection subtype and fills it through the update helpers. The shared
 * store is cleared and refilled only after every selection is built, so it is replaced as a whole.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import io.reactivex.Completable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.NormalSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.service.MappingService
import nz.co.garlerex.android.movie.abc.dataprovider.data.ConcessionItem
import javax.inject.Inject

/**
 * selectedConcessions is shared state: createSelectedConcession overwrites its whole content
 * rather than merging into it.
 */
class ConcessionOrderMappingUtility @Inject constructor(private val selectedConcessions: SelectedConcessions,
                                                        private val concessionsServices: ConcessionsService,
                                                        private val mappingService: MappingService) : IConcessionOrderMappingUtility {
    override fun createSelectedConcession(concessions: Array<ConcessionItem>, cinemaId: String): Completable {
        return concessionsServices.getConcessionItemsForCinema(cinemaId, true)
                .flatMap { purchasableConcessions: List<PurchasableConcession> ->
                    val selections: MutableList<Selection> = ArrayList()

                    // Records with no purchasable match at this cinema are dropped without error;
                    // an array of three items, one no longer sold, yields two selections.
                    concessions
                            .forEach { concessionInfo: ConcessionItem ->
                                val concession = findPurchasableConcession(purchasableConcessions, concessionInfo)

                                concession?.let {
                                    // This when is used as a value and has no else branch, so it
                                    // must list every ConcessionItemType; a new type will not
                                    // compile until it gets a branch here.
                                    val selection = when (concession.type) {
                                        ConcessionItemType.NORMAL -> createNormalSelection(concession, concessionInfo)
                                        ConcessionItemType.PARENT -> createParentSelection(concession, concessionInfo)
                                        ConcessionItemType.PACKAGE, ConcessionItemType.PACKAGE_SIMPLE -> createPackageSelection(concession, concessionInfo)
                                        ConcessionItemType.MODIFIER -> createModifierSelection(concession, concessionInfo)
                                    }

                                    selections.add(selection)
                                }
                            }

                    Single.just(selections)
                }
                .flatMapCompletable { selections: MutableList<Selection> ->
                    selectedConcessions.clear()

                    selections.forEach { selectedConcessions.addSelection(it) }

                    Completable.complete()
                }
    }

    private fun createNormalSelection(purchasableConcession: PurchasableConcession, concessionItem: ConcessionItem): NormalSelection {
        val selection = NormalSelection(purchasableConcession)
        updateItem(selection, concessionItem, mappingService)

        return selection
    }

    private fun createParentSelection(purchasableConcession: PurchasableConcession, concessionItem: ConcessionItem): ParentSelection {
        val selection = ParentSelection(purchasableConcession)
        // Parent selections skip updateItem; they take parent-specific fields and then the
        // delivery information instead.
        updateParentItem(selection, concessionItem)
        updateDeliveryInformation(selection, concessionItem.deliveryInfo, mappingService)

        return selection
    }

    private fun createPackageSelection(purchasableConcession: PurchasableConcession, concessionItem: ConcessionItem): PackageSelection {
        val packageSelection = PackageSelection(purchasableConcession)
        updateItem(packageSelection, concessionItem, mappingService)
        // Packages get the common item fields first and then the package contents.
        updatePackageItem(packageSelection, concessionItem)

        return packageSelection
    }

    private fun createModifierSelection(purchasableConcession: PurchasableConcession, concessionItem: ConcessionItem): ModifierSelection {
        val modifierSelection = ModifierSelection(purchasableConcession)
        updateItem(modifierSelection, concessionItem, mappingService)

        // When createModifierIdWithQuantity returns null, the modifier selection keeps only the
        // common fields set by updateItem.
        createModifierIdWithQuantity(concessionItem)?.let {
            updateModifierItem(modifierSelection, it)
        }

        return modifierSelection
    }

}
