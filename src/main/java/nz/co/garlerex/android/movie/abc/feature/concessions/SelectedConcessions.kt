/*
 * Keeps the user's concession selections in a private list and gives callers clones of them.
 * Mutations that change the list end in notifyChange, which rebuilds a per-concession-id quantity
 * map, pushes a cloned list into a BehaviorSubject and calls the registered listeners. Selling
 * limits and time restrictions come in through setInitialSellingLimits.
 * onConcessionAvailabilityStatusChange combines them with the selections to work out the quantity
 * left per limited concession and a concession's availability status. A new selection is first
 * offered to existing selections of the same concession for merging, and is stored as a clone only
 * if none absorbs it.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID

import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.NormalSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.QuantityHolder
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.SelectionBase
import nz.co.garlerex.android.movie.abc.utils.doNothing
import nz.co.garlerex.android.movie.abc.utils.mergeWith
import nz.co.garlerex.android.movie.abc.utils.orZero

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectedConcessions {
    /**
     * Called in registration order on each notifyChange; onSelectionAdded is only sent from
     * addSelection.
     */
    private val changeListeners: MutableList<SelectionChangeListener> = mutableListOf()
    /**
     * Cleared and rebuilt by updateQuantitiesMap on every notifyChange, so it reflects the list as
     * of the last notification.
     */
    private val quantityPerId = mutableMapOf<String, QuantityHolder>()

    /**
     * Order matters: tryMergeFrom scans from the end, and a selection that absorbs another is
     * moved to the end.
     */
    private val mutableSelections = mutableListOf<Selection>()
    private val selectionsObs: BehaviorSubject<List<Selection>> = BehaviorSubject.createDefault(emptyList())

    private val concessionSellingLimitsObs =
        BehaviorSubject.createDefault<Map<String, Int>>(emptyMap())

    private val concessionTimeRestrictionsObs =
        BehaviorSubject.createDefault<Map<String, String>>(emptyMap())

    /**
     * Written only inside the availability stream, so it stays empty until a subscriber receives
     * its first emission.
     */
    var concessionTimeRestrictions: Map<String, String> = emptyMap()
        private set

    var remainingQuantityWithLimit = emptyMap<String, Int>()
        private set

    // Per limited concession: its selling limit minus the quantity already selected.
    private fun calculateRemainingQuantityWithLimit(): Observable<Map<String, Int>> =
        Observable.combineLatest(
            selectionsObs.startWith(emptyList<Selection>()),
            concessionSellingLimitsObs,
            { selections, sellingLimits -> selections to sellingLimits }
        )
            .map { (selections, sellingLimits) ->
                val remainingSelections = mutableMapOf<String, Int>()

                // Adds up, per id, what each selection reports for limited items; for example,
                // counts 2 and 3 for one id give 5.
                selections.forEach { selection ->
                    remainingSelections.mergeWith(
                        selection.selectedItemsWithSellingLimits(selection.quantity)
                    ) { oldValue, newValue ->
                        oldValue.orZero() + newValue.orZero()
                    }
                }

                // Only ids with a limit appear; with a limit of 10 and 5 selected, 5 remain, and
                // the value goes negative if more than the limit is selected.
                sellingLimits.mapValues { (id, limit) -> limit - remainingSelections[id].orZero() }
            }

    private fun findSelection(
        uuid: UUID
    ): Selection? = mutableSelections.firstOrNull { it.id == uuid }

    /**
     * Each call builds a new stream, so every subscriber gets its own combination of selections
     * and limits.
     */
    private fun getRemainingQuantityWithLimitObs(): Observable<Map<String, Int>> =
        calculateRemainingQuantityWithLimit()

    /**
     * The quantity map is rebuilt first so that subject subscribers and listeners reading
     * getQuantityValues see current totals.
     */
    private fun notifyChange() {
        updateQuantitiesMap()
        selectionsObs.onNext(selections)
        changeListeners.forEach { it.onSelectionChange() }
    }

    /**
     * Works on the stored objects, not clones, so a successful merge changes the stored selection
     * in place; a zero quantity never merges.
     */
    private fun tryMergeFrom(selection: Selection): Boolean {
        if (selection.quantity > 0) {
            val conditionSelections = getSelections(selection.concession, false)
            // Walks newest-first and skips the selection with the same id.
            for (i in conditionSelections.size - 1 downTo 0) {
                val other = conditionSelections[i]
                if (other.id != selection.id && other.tryMergeFrom(selection)) {
                    mutableSelections.remove(other)
                    // Moves the absorbing selection to the end, making it the first one tried on
                    // the next merge.
                    mutableSelections.add(other)
                    return true
                }
            }
        }
        return false
    }

    /**
     * The old version is removed before merging so it is neither counted nor merged into; a
     * quantity of 0 just deletes it.
     */
    private fun updateExistingSelection(existing: Selection?, selection: Selection) {
        if (existing == null) {
            // addSelection ignores quantity 0 and also fires onSelectionAdded.
            addSelection(selection)
        } else {
            if (selection.quantity == 0) {
                mutableSelections.remove(existing)
            } else {
                mutableSelections.remove(existing)
                if (!tryMergeFrom(selection)) {
                    mutableSelections.add(selection.clone())
                }
            }
            notifyChange()
        }
    }

    private fun updateQuantitiesMap() {
        quantityPerId.clear()
        mutableSelections.forEach { selection ->
            when (selection) {
                is NormalSelection, is PackageSelection, is ModifierSelection -> {
                    val id = selection.concession.id
                    // The cast throws ClassCastException if one of these types is not a
                    // SelectionBase.
                    val base = selection as SelectionBase
                    updateQuantityInMap(id, base.quantity, base.recognitionQuantity)
                }
                is ParentSelection -> {
                    // Each child id of a parent is counted separately; a missing holder counts as
                    // zero.
                    selection.selectionMap.keys.forEach { id ->
                        val quantity = selection.selectionMap[id]
                        updateQuantityInMap(
                            id,
                            quantity?.quantity.orZero(),
                            quantity?.recognitionQuantity.orZero()
                        )
                    }
                }
                else -> throw RuntimeException("Unsupported selection type: ${selection::class.java.simpleName}")
            }
        }
    }

    /**
     * Accumulates across selections, so two entries for id "A" with quantities 1 and 2 give a
     * holder with quantity 3.
     */
    private fun updateQuantityInMap(id: String, quantity: Int, recognitionQuantity: Int) {
        quantityPerId.getOrPut(id) { QuantityHolder() }.apply {
            this.quantity += quantity
            this.recognitionQuantity += recognitionQuantity
        }
    }

    /**
     * The clone is stored, while listeners receive the caller's own object.
     */
    fun addSelection(selection: Selection) {
        if (selection.quantity > 0) {
            if (!tryMergeFrom(selection)) {
                mutableSelections.add(selection.clone())
            }
            notifyChange()
            changeListeners.forEach { it.onSelectionAdded(selection) }
        }
    }

    fun addSelectionChangeListener(listener: SelectionChangeListener) {
        changeListeners.add(listener)
    }

    fun anySelected(): Boolean = mutableSelections.any { it.quantity > 0 }

    /**
     * True only if something is selected and at least one selection's concession has delivery mode
     * 3.
     */
    fun anySelectedWithMultipleDeliveryOptions(): Boolean {
        return anySelected() && selections.any {
            it.concession.availableDeliveryMode == 3
        }
    }

    fun clear() {
        mutableSelections.clear()
        notifyChange()
    }

    /**
     * Only selections are copied; listeners, limits and time restrictions are not, so the clone
     * starts with empty limits.
     */
    fun clone(): SelectedConcessions {
        val clone = SelectedConcessions()
        clone.copy(this)
        return clone
    }

    fun copy(source: SelectedConcessions) {
        this.mutableSelections.clear()
        // Each selection is cloned so that the two instances do not share selection objects.
        this.mutableSelections.addAll(source.mutableSelections.map { it.clone() })
        notifyChange()
    }

    /**
     * Counts only selections whose own concession matches, not child ids inside a ParentSelection.
     */
    fun getBadgeCount(item: PurchasableConcession): Int =
        mutableSelections.sumBy { if (it.concession.id == item.id) it.quantity else 0 }

    /**
     * Null when no selection since the last notifyChange touched this id.
     */
    fun getQuantityValues(concessionId: String): QuantityHolder? = quantityPerId[concessionId]

    fun getRetailTotalCostInCents(): Int = mutableSelections.sumBy { it.retailCostInCents }

    fun getSelection(uuid: UUID): Selection? = findSelection(uuid)?.clone()

    val selections: List<Selection> get() = mutableSelections.map { it.clone() }

    fun getTotalCostInCents(): Int = mutableSelections.sumBy { it.costInCents }

    fun getTotalPointsCost(): Double = mutableSelections.sumByDouble { it.pointsCost }

    /**
     * Reads the quantity map, so it reflects the state as of the last notifyChange.
     */
    fun hasRecognitionItems(): Boolean =
        quantityPerId.keys.any { quantityPerId[it]?.recognitionQuantity.orZero() > 0 }

    /**
     * Each call makes a new subscription that the caller must dispose; results are delivered on
     * the Android main thread.
     */
    fun onConcessionAvailabilityStatusChange(
        concession: PurchasableConcession,
        onChange: (ConcessionAvailabilityStatus) -> Unit
    ): Disposable =
        Observable.combineLatest(
            getRemainingQuantityWithLimitObs(),
            concessionTimeRestrictionsObs,
            { remainingQuantityWithLimit, timeRestrictions ->
                remainingQuantityWithLimit to timeRestrictions
            }
        )
        .map { (remainingQuantityWithLimit, timeRestrictions) ->
            this.remainingQuantityWithLimit = remainingQuantityWithLimit
            // Side effect: the public properties keep the last values seen by any active
            // subscription.
            this.concessionTimeRestrictions = timeRestrictions

            concession.calculateAvailabilityStatus(remainingQuantityWithLimit, timeRestrictions)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.computation())
        .subscribe {
            onChange(it)
        }

    fun removeExistingSelection(existingSelection: Selection) {
        // Matches by id, not by reference, so a clone obtained from getSelection works here.
        findSelection(existingSelection.id)?.let {
            mutableSelections.remove(it)
            notifyChange()
        }
    }

    fun removeSelectionChangeListener(listener: SelectionChangeListener) {
        changeListeners.remove(listener)
    }

    fun selectionCount(): Int = mutableSelections.sumBy { it.quantity }

    fun getSelections(concession: PurchasableConcession): List<Selection> =
        getSelections(concession, true)

    /**
     * The internal merge passes false so that it changes the stored objects rather than copies.
     */
    private fun getSelections(
        concession: PurchasableConcession,
        cloneSelections: Boolean
    ): List<Selection> =
        mutableSelections.mapNotNull {
            when {
                it.concession.id == concession.id -> {
                    if (cloneSelections) it.clone()
                    else it
                }
                else -> null
            }
        }

    fun setInitialSellingLimits(
        sellingLimits: Map<String, Int>,
        timeRestrictions: Map<String, String>
    ) {
        // New values re-trigger the remaining-quantity and availability computation for active
        // subscribers.
        concessionSellingLimitsObs.onNext(sellingLimits)
        concessionTimeRestrictionsObs.onNext(timeRestrictions)
    }

    // Delivery mode 2 goes to the first list, mode 1 to the second, mode 3 to the third.
    fun sortSelectionsByAvailableDeliveryMode(
        mode2SelectionList: MutableList<Selection>?,
        mode1SelectionList: MutableList<Selection>?,
        mode3SelectionList: MutableList<Selection>?
    ) {
        // Iterates over clones, so the lists receive copies; a null list skips its mode, and any
        // other mode is dropped.
        selections.forEach { selection ->
            when (selection.concession.availableDeliveryMode) {
                1 -> mode1SelectionList?.add(selection)
                2 -> mode2SelectionList?.add(selection)
                3 -> mode3SelectionList?.add(selection)
                else -> doNothing()
            }
        }
    }

    fun updateSelection(selection: Selection) {
        // An unknown id is treated as a new selection and added.
        updateExistingSelection(findSelection(selection.id), selection)
    }

    /**
     * onSelectionAdded follows onSelectionChange for the same addition.
     */
    interface SelectionChangeListener {
        fun onSelectionAdded(selection: Selection)
        fun onSelectionChange()
    }
}
