/*
 * Holds a mutable item list and binds each item through ItemViewHolder to one fixed layout. Taps
 * are published as positions on an Observable, and setItems replaces the list and refreshes the
 * whole view.
 */
package nz.co.garlerex.android.movie.abc.adapters.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.R

/**
 * [RecyclerView.Adapter] implementation that can bind given items to a fixed layout
 */
open class BindingRecyclerViewAdapter<T>() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<T>()

    private val onClickSubject: PublishSubject<Int> = PublishSubject.create()

    override fun getItemCount(): Int = items.size

    fun getPositionClicked(): Observable<Int> = onClickSubject

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder.create(parent, R.layout.grid_item_get_help, viewType)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The emitted value is one-based, so tapping the first row publishes 1. The whole list is
        // then refreshed.
        viewHolder.itemView.setOnClickListener { v ->
            onClickSubject.onNext(position + 1)
            this.notifyDataSetChanged()
        }
        // Only ItemViewHolder instances, which onCreateViewHolder always creates, can be bound.
        // Any other holder type throws.
        if (viewHolder is ItemViewHolder<*>) {
            viewHolder.bind(items[position] as Any)
        } else {
            throw IllegalArgumentException("Unsupported viewType: $viewHolder")
        }
    }

    /**
     * Replaces the inner [items] list with new items and notifies the adapter
     */
    fun setItems(newItems: Collection<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
