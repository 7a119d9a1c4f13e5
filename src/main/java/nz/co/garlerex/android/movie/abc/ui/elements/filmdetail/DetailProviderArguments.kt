package nz.co.garlerex.android.movie.abc.ui.elements.filmdetail

/**
 * Which film details provider FilmDetailProviderFactory gives.
 */
data class DetailProviderArguments(val type: FilmDetailProviderFactory.FilmDetailProviderType)
