/*
 * Shows a view model's cinemas as a checkable list grouped into sections. attach subscribes to the
 * view model's cinema list, checked ids and header flag, and any change runs refresh, which copies
 * the list and ids and redraws every row. A tap computes the toggled id set and hands it to the
 * view model without changing the copy, so a check mark moves only once the view model updates
 * checkedIds. getSectionId and onBindSectionViewHolder use the same order of cases, so each header
 * matches its section.
 */
package nz.co.garlerex.android.movie.abc.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.databinding.BindingAdapter
import androidx.databinding.Observable
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.adapters.decorators.sections.ISectionedListAdapter
import nz.co.garlerex.android.movie.abc.adapters.viewholders.CinemaPickerSectionHeaderViewHolder
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.CinemaPickerItemModel
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.ICinemaPickerViewModel
import kotlin.math.abs

/**
 * The cinemas of the picker, each with a check box; checking one tells the view model the new set
 * of checked cinema ids. With section headers on, favourites come under their own header and the
 * others under their site group's name (or the others header).
 */
class CinemaPickerListAdapter : RecyclerView.Adapter<CinemaPickerListAdapter.CinemaViewHolder>(),
        ISectionedListAdapter<CinemaPickerSectionHeaderViewHolder> {

    /**
     * null until attach; afterwards the view model whose observables are followed.
     */
    private var viewModel: ICinemaPickerViewModel? = null
    /**
     * Copies taken by refresh, so binding works on a list that does not change under it; the ids
     * are a set for quick lookup.
     */
    private var items: List<CinemaPickerItemModel> = emptyList()
    private var checkedIds: Set<String> = emptySet()

    /**
     * One callback object per observable, kept so attach can remove the very instance it added.
     */
    private val cinemasCallback = listCallback<CinemaPickerItemModel>()
    private val checkedIdsCallback = listCallback<String>()

    /**
     * Every kind of list change, whatever its range, triggers a full refresh; positions are
     * ignored.
     */
    private fun <T> listCallback() = object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>) = refresh()
        override fun onItemRangeChanged(sender: ObservableList<T>, positionStart: Int, itemCount: Int) = refresh()
        override fun onItemRangeInserted(sender: ObservableList<T>, positionStart: Int, itemCount: Int) = refresh()
        override fun onItemRangeMoved(sender: ObservableList<T>, fromPosition: Int, toPosition: Int, itemCount: Int) = refresh()
        override fun onItemRangeRemoved(sender: ObservableList<T>, positionStart: Int, itemCount: Int) = refresh()
    }
    /**
     * The header flag changes the section ids, so it too triggers a refresh.
     */
    private val fieldCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = refresh()
    }

    /** Follows the view model's cinemas, checked ids and headers from now on. */
    fun attach(viewModel: ICinemaPickerViewModel?) {
        // Attaching the same view model again would add each callback twice and refresh twice per
        // change, so it returns at once.
        if (this.viewModel === viewModel) return
        // The old view model is unsubscribed first, so it no longer triggers refreshes of this
        // adapter.
        this.viewModel?.let { old ->
            old.cinemasToDisplay.removeOnListChangedCallback(cinemasCallback)
            old.checkedIds.removeOnListChangedCallback(checkedIdsCallback)
            old.shouldShowSectionHeaders.removeOnPropertyChangedCallback(fieldCallback)
        }
        this.viewModel = viewModel
        viewModel?.let { new ->
            new.cinemasToDisplay.addOnListChangedCallback(cinemasCallback)
            new.checkedIds.addOnListChangedCallback(checkedIdsCallback)
            new.shouldShowSectionHeaders.addOnPropertyChangedCallback(fieldCallback)
        }
        // Callbacks fire only on later changes, so the current state is loaded now; attach(null)
        // empties the list.
        refresh()
    }

    private fun refresh() {
        // A null view model gives an empty list rather than null.
        items = viewModel?.cinemasToDisplay?.toList().orEmpty()
        checkedIds = viewModel?.checkedIds?.toSet().orEmpty()
        // Redraws every row and lets the section decorator read the new section ids.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The platform's multiple-choice row has a CheckedTextView as its root, which the cast relies
     * on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CinemaViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: CinemaViewHolder, position: Int) {
        // A row whose cinema is null shows no name and is never checked.
        val cinemaId = items[position].cinema?.id
        holder.view.text = items[position].cinema?.name
        holder.view.isChecked = cinemaId != null && cinemaId in checkedIds
        // The listener keeps the cinemaId of bind time; since every refresh rebinds all rows, it
        // stays current.
        holder.view.setOnClickListener {
            // A cinema without an id ignores taps.
            cinemaId ?: return@setOnClickListener
            // Example: with {A, B} checked, tapping B sends {A} and tapping C sends {A, B, C}.
            val newIds = if (cinemaId in checkedIds) checkedIds - cinemaId else checkedIds + cinemaId
            // The view model decides; the list changes only when it updates checkedIds.
            viewModel?.selectionChanged(newIds)
        }
    }

    override fun getSectionId(position: Int): Long {
        // Returns -1 when headers are off, the flag is null or there is no view model.
        if (viewModel?.shouldShowSectionHeaders?.get() != true) return -1
        val item = items[position]
        return when {
            // Favourites share section 0 whatever their site group, and cinemas without a group
            // name share 1.
            item.isFavourite -> 0
            // Other groups get 2 plus the absolute hash, e.g. a hash of -5 gives 7, so every
            // cinema of a group shares one id and no group lands on -1, 0 or 1; the hash is
            // widened to Long before abs, so even Int.MIN_VALUE stays positive.
            item.siteGroup?.name.isNullOrEmpty() -> 1
            else -> 2 + abs(item.siteGroup?.name.hashCode().toLong())
        }
    }

    /**
     * The header view comes from CinemaPickerSectionHeaderViewHolder's own factory.
     */
    override fun onCreateSectionViewHolder(parent: ViewGroup) = CinemaPickerSectionHeaderViewHolder.create(parent)

    /**
     * Header texts come from the view model and are null without one.
     */
    override fun onBindSectionViewHolder(viewHolder: CinemaPickerSectionHeaderViewHolder, position: Int) {
        val item = items[position]
        viewHolder.bind(when {
            item.isFavourite -> viewModel?.favouritesHeaderText?.get()
            item.siteGroup?.name.isNullOrEmpty() -> viewModel?.othersHeaderText?.get()
            else -> item.siteGroup?.name
        })
    }

    /**
     * Wraps the row's CheckedTextView so binding can set its text, check state and click listener.
     */
    class CinemaViewHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    /**
     * If the RecyclerView has no adapter or one of another class, the binding does nothing, so the
     * adapter must be set before it runs.
     */
    companion object {
        /** Layouts bind the picker's list to its view model with app:cinemaPicker. */
        @JvmStatic
        @BindingAdapter("cinemaPicker")
        fun bindCinemaPicker(recyclerView: RecyclerView, viewModel: ICinemaPickerViewModel?) {
            (recyclerView.adapter as? CinemaPickerListAdapter)?.attach(viewModel)
        }
    }
}
