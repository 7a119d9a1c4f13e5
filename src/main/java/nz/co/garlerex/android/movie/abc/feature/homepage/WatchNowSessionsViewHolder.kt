/*
 * Shows a home page row that holds a nested list of watch-now sessions, passing each bound list to
 * that list's adapter.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.databinding.ListItemHomePageWatchNowSessionsBinding

class WatchNowSessionsViewHolder(val binding: ListItemHomePageWatchNowSessionsBinding,
                                 val listener: HomePageClickListener) :
    HomePageViewHolder(binding.root) {
    fun bind(sessions: List<WatchNowSession>) {
        // The adapter is created only on the first bind, so later binds reuse it and only submit
        // the new list.
        if (binding.recommendedWatchnowSessionList.adapter == null)
            binding.recommendedWatchnowSessionList.adapter = WatchNowAdapter(listener)

        (binding.recommendedWatchnowSessionList.adapter as WatchNowAdapter)
            .submitList(sessions)
    }
}
