/*
 * Binds a recommended film row and reports taps on it to HomePageClickListener.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.databinding.ListItemHomePageRecommendedFilmBinding

class RecommendedFilmViewHolder(
    val binding: ListItemHomePageRecommendedFilmBinding,
    val listener: HomePageClickListener
) : HomePageViewHolder(binding.root) {
    fun bind(item: HomePageRecommendedFilmItem) {
        binding.film = item.film
        // Applies the new film right away, so a recycled row does not keep showing the previous
        // film until the next frame.
        binding.executePendingBindings()
        binding.root.setOnClickListener {
            listener.onRecommendedFilmClick(item.film)
        }
    }
}
