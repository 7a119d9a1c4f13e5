/*
 * Declares the picker's bindable state and actions: the layout observes the loading, empty and
 * retry states, the shown cinemas with their section headers, and the checked ids. The view
 * reports search text and check changes back. start and stop bracket the period in which it is
 * active.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList
import nz.co.garlerex.android.movie.abc.binding.snackbar.ObservableBindingSnackbar

/**
 * The cinema picker: the cinemas to choose from (favourites first), searchable, several may be
 * checked; the choice is kept as the preferred cinemas.
 */
interface ICinemaPickerViewModel {
    val loading: ObservableBoolean
    val empty: ObservableBoolean
    val retryMessage: ObservableBindingSnackbar
    val anyCinemasSelected: ObservableBoolean
    val shouldShowSectionHeaders: ObservableBoolean
    val cinemasToDisplay: ObservableList<CinemaPickerItemModel>
    val checkedIds: ObservableList<String>
    val favouritesHeaderText: ObservableField<String>
    val othersHeaderText: ObservableField<String>

    fun clearSelection()
    fun retry()
    fun selectionChanged(checkedIds: Collection<String>)
    fun start()
    fun stop()
    fun updateSearchQuery(query: String)
}
