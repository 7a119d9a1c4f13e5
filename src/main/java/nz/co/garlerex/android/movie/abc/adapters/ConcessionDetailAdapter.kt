/*
 * Shows concession detail rows, each a row view model whose rowType picks one of seven view holder
 * kinds. setRows replaces the whole list. getItemViewType turns a row's rowType into its enum
 * ordinal, and onCreateViewHolder maps that ordinal back to a holder class. onBindViewHolder then
 * matches on the holder class and casts the row to the interface that holder binds, so a row's
 * rowType and its actual interface must agree or the cast fails at bind time.
 */
package nz.co.garlerex.android.movie.abc.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.adapters.viewholders.selection.CheckBoxSelectionViewHolder
import nz.co.garlerex.android.movie.abc.adapters.viewholders.selection.EditIngredientsViewHolder
import nz.co.garlerex.android.movie.abc.adapters.viewholders.selection.ListHeadingViewHolder
import nz.co.garlerex.android.movie.abc.adapters.viewholders.selection.QuantityStepperSelectionViewHolder
import nz.co.garlerex.android.movie.abc.adapters.viewholders.selection.RadioSelectionViewHolder
import nz.co.garlerex.android.movie.abc.adapters.viewholders.selection.SectionHeadingViewHolder
import nz.co.garlerex.android.movie.abc.adapters.viewholders.selection.TextEntryViewHolder
import nz.co.garlerex.android.movie.abc.feature.selection.DetailRowType
import nz.co.garlerex.android.movie.abc.feature.selection.EditIngredientsRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.ICheckBoxSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IListHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IRadioSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.ISectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.ITextEntryRowViewModel

class ConcessionDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter-owned copy of the rows; only setRows changes it.
     */
    private val items = mutableListOf<IDetailRowViewModel>()

    override fun getItemCount(): Int = items.size

    /**
     * The ordinal is the view type, so onCreateViewHolder needs a case for every DetailRowType
     * that rows can carry, or it throws.
     */
    override fun getItemViewType(position: Int): Int = items[position].rowType.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The holder was created from this position's rowType, so its class tells which row
        // interface to cast to; a holder that matches no branch is left unbound.
        when (holder) {
            is QuantityStepperSelectionViewHolder -> {
                // Generic type arguments are erased at run time, so only the raw interface is
                // checked by these casts.
                @Suppress("UNCHECKED_CAST")
                holder.bind(items[position] as IQuantityStepperSelectionRowViewModel<Any>)
            }
            is CheckBoxSelectionViewHolder -> {
                @Suppress("UNCHECKED_CAST")
                holder.bind(items[position] as ICheckBoxSelectionRowViewModel<Any>)
            }
            is RadioSelectionViewHolder -> {
                @Suppress("UNCHECKED_CAST")
                holder.bind(items[position] as IRadioSelectionRowViewModel<Any?>)
            }
            is SectionHeadingViewHolder -> {
                holder.bind(items[position] as ISectionHeadingRowViewModel)
            }
            is ListHeadingViewHolder -> {
                @Suppress("UNCHECKED_CAST")
                holder.bind(items[position] as IListHeadingRowViewModel<Any>)
            }
            is TextEntryViewHolder -> {
                holder.bind(items[position] as ITextEntryRowViewModel)
            }
            is EditIngredientsViewHolder -> {
                holder.bind(items[position] as EditIngredientsRowViewModel)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DetailRowType.QUANTITY_STEPPER_SELECTION.ordinal -> QuantityStepperSelectionViewHolder.create(parent)
            DetailRowType.CHECKBOX_SELECTION.ordinal -> CheckBoxSelectionViewHolder.create(parent)
            DetailRowType.RADIO_SELECTION.ordinal -> RadioSelectionViewHolder.create(parent)
            DetailRowType.SECTION_HEADING.ordinal -> SectionHeadingViewHolder.create(parent)
            DetailRowType.LIST_HEADING.ordinal -> ListHeadingViewHolder.create(parent)
            DetailRowType.TEXT_ENTRY.ordinal -> TextEntryViewHolder.create(parent)
            // SMART_MODIFIER rows use the edit-ingredients holder, so they must be
            // EditIngredientsRowViewModel instances.
            DetailRowType.SMART_MODIFIER.ordinal -> EditIngredientsViewHolder.create(parent)
            else -> throw IllegalArgumentException("Unsupported viewType: $viewType")
        }
    }

    fun setRows(rows: List<IDetailRowViewModel>?) {
        items.clear()
        // A null list leaves the adapter empty; addAll copies the references, so later changes to
        // the caller's list are not seen until setRows runs again.
        rows?.run { items.addAll(this) }
        // Every row is redrawn, as no per-item change is worked out.
        notifyDataSetChanged()
    }
}
