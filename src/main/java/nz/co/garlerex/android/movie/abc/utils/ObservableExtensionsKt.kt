/*
 * Registers data binding callbacks that run a single action on any property change or any kind of
 * list change. Each returns the callback so the caller can remove it later.
 */
@file:JvmName("ObservableExtensionsKt")

package nz.co.garlerex.android.movie.abc.utils

import androidx.databinding.Observable
import androidx.databinding.ObservableList

fun Observable.onChanged(action: () -> Unit): Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        action()
    }
}.also { addOnPropertyChangedCallback(it) }

/**
 * All five list callbacks, for whole-list changes and for range inserts, removes, moves and
 * changes, call action with the sender only, dropping positions and counts.
 */
fun <T, K : ObservableList<T>> ObservableList<T>.onListChanged(action: (sender: K) -> Unit): ObservableList.OnListChangedCallback<K> = object : ObservableList.OnListChangedCallback<K>() {
    override fun onChanged(sender: K) = action(sender)

    override fun onItemRangeRemoved(sender: K, positionStart: Int, itemCount: Int) = action(sender)

    override fun onItemRangeMoved(sender: K, fromPosition: Int, toPosition: Int, itemCount: Int) = action(sender)

    override fun onItemRangeInserted(sender: K, positionStart: Int, itemCount: Int) = action(sender)

    override fun onItemRangeChanged(sender: K, positionStart: Int, itemCount: Int) = action(sender)
}.also { addOnListChangedCallback(it) }
