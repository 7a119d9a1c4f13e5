/*
 * Home page list row that hands a carousel item's adverts to the pager component through setData.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.databinding.ListItemAdvertComponentBinding

class AdvertCarouselViewHolder(val binding: ListItemAdvertComponentBinding) : HomePageViewHolder(binding.root) {
    fun bind(item: HomePageAdvertCarouselItem) {
        binding.advertPagerComponent.setData(item.adverts)
    }
}
