/*
 * Home page list row that shows a header item's text in its header view.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.databinding.ListItemHomePageHeaderBinding

class HeaderViewHolder(val binding: ListItemHomePageHeaderBinding) : HomePageViewHolder(binding.root) {
    fun bind(item: HomePageHeaderItem) {
        binding.homepageHeader.text = item.header
    }
}
