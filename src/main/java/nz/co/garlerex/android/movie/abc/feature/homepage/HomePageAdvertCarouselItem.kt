/*
 * Home page row holding the carousel adverts; the adapter diffs every such row as one slot.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement

data class HomePageAdvertCarouselItem(
    val adverts: List<Advertisement>
) : HomePageListItem()
