/*
 * Binds one watch-now session to a list row, forwarding row taps to the listener and showing the
 * start time with a schedule icon.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ListItemWatchNowSessionBinding

class WatchNowSessionViewHolder(val binding: ListItemWatchNowSessionBinding,
                                val listener: HomePageClickListener) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(session: WatchNowSession) {
        binding.session = session
        // Set again on every bind, because reused holders show other sessions.
        binding.root.setOnClickListener {
            listener.onWatchNowSessionClicked(session)
        }
        // Icon and visibility are set on each bind along with the text.
        binding.watchnowSessionTime.icon =binding.root.resources.getDrawable(R.drawable.ic_schedule)
        binding.watchnowSessionTime.visible=true
        binding.watchnowSessionTime.text=session.startTime
    }
}
