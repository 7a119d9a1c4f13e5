/*
 * Builds a film list row from a data-binding layout and an injected FilmViewModel; the binding
 * reads the view model, and the view model forwards taps to the given listener. create must be
 * used, because it configures the view model before the holder exists; bind then feeds each film
 * to that same view model.
 */
package nz.co.garlerex.android.movie.abc.feature.films

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.databinding.ListItemFilmBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataModel

/**
 * A film row; its view model reports taps to the list's click listener.
 */
class FilmViewHolder private constructor(private val binding: ListItemFilmBinding, private val viewModel: FilmViewModel) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(film: FilmListDataModel, showDivider: Boolean, showTicketsAvailable: Boolean) {
        viewModel.bind(film, showDivider, showTicketsAvailable)
        // Applies the changed bindings now rather than on the next frame, so a recycled row does
        // not briefly show the previous film.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup, clickListener: OnFilmItemClickedListener): FilmViewHolder {
            val binding = ListItemFilmBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val viewModel = Injection.getInjector().getInstance(FilmViewModelImpl::class.java)
            viewModel.configure(clickListener)
            binding.viewModel = viewModel
            return FilmViewHolder(binding, viewModel)
        }
    }
}
