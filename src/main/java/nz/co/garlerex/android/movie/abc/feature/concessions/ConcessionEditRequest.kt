/*
 * Describes a request to add a concession or to edit an existing selection, optionally tied to a
 * deal, and is Serializable. Callers build it through the companion factories, which choose among
 * four constructors; only the plain add constructor is public. Adding leaves selectionId null,
 * which isAddMode reads, while editing copies the selection's id. Every path copies the
 * concession's id and type into itemId and type.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import java.io.Serializable
import java.util.UUID
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal

open class ConcessionEditRequest : Serializable {

    val itemId: String
    val concessionDeal: SimpleConcessionDeal?
    val type: ConcessionItemType
    val selectionId: UUID?

    val isShowSnackbar: Boolean

    /**
     * Plain add: no deal and no selection, and the snackbar flag is always true.
     */
    constructor(concession: PurchasableConcession) {
        this.itemId = concession.id
        this.concessionDeal = null
        this.type = concession.type
        this.selectionId = null
        this.isShowSnackbar = true
    }

    /**
     * Add under a deal; the snackbar flag is fixed at false here, unlike the plain add.
     */
    private constructor(concession: PurchasableConcession, concessionDeal: SimpleConcessionDeal?) {
        this.itemId = concession.id
        this.concessionDeal = concessionDeal
        this.type = concession.type
        this.selectionId = null
        this.isShowSnackbar = false
    }

    private constructor(selection: Selection, isShowSnackbar: Boolean = true) {
        val concession = selection.concession
        this.concessionDeal = null
        this.itemId = concession.id
        this.selectionId = selection.id
        this.type = concession.type
        this.isShowSnackbar = isShowSnackbar
    }

    /**
     * Edit under a deal; the deal is the only difference from the constructor above.
     */
    private constructor(selection: Selection, concessionDeal: SimpleConcessionDeal?, isShowSnackbar: Boolean = true) {
        val concession = selection.concession
        this.concessionDeal = concessionDeal
        this.itemId = concession.id
        this.selectionId = selection.id
        this.type = concession.type
        this.isShowSnackbar = isShowSnackbar
    }

    /**
     * True exactly when no selection id was set, which is the case for both createForAdding
     * factories.
     */
    val isAddMode: Boolean
        get() = selectionId == null

    companion object {

        fun createForAdding(concession: PurchasableConcession): ConcessionEditRequest {
            return ConcessionEditRequest(concession)
        }

        fun createForEditing(selection: Selection, showSnackbar: Boolean): ConcessionEditRequest {
            return ConcessionEditRequest(selection, showSnackbar)
        }

        fun createForAdding(concession: PurchasableConcession, concessionDeal: SimpleConcessionDeal): ConcessionEditRequest {
            return ConcessionEditRequest(concession, concessionDeal)
        }

        fun createForEditing(selection: Selection, concessionDeal: SimpleConcessionDeal, showSnackbar: Boolean): ConcessionEditRequest {
            return ConcessionEditRequest(selection, concessionDeal, showSnackbar)
        }
    }
}
