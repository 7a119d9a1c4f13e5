/*
 * Shows watch-now sessions in a ListAdapter whose diff matches sessions by sessionId and compares
 * their contents with equals. When the image is unchanged, the diff passes a set of change flags
 * as the payload. The payload bind then rewrites the start time text in place instead of rebinding
 * the whole row. Empty payloads and unknown flags fall back to a full bind, and taps reach
 * HomePageClickListener through the view holder.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import nz.co.garlerex.android.movie.abc.databinding.ListItemWatchNowSessionBinding

class WatchNowAdapter(private val listener: HomePageClickListener) : ListAdapter<WatchNowSession, WatchNowSessionViewHolder>(DIFF_CALLBACK) {

    companion object {
        private const val SESSION_TIME_CHANGED = 1

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WatchNowSession>() {
            override fun areItemsTheSame(oldItem: WatchNowSession, newItem: WatchNowSession): Boolean {
                return oldItem.sessionId == newItem.sessionId
            }
            override fun areContentsTheSame(oldItem: WatchNowSession, newItem: WatchNowSession): Boolean = oldItem == newItem

            override fun getChangePayload(oldItem: WatchNowSession, newItem: WatchNowSession): Any? {
                // An image change gets the default null payload, which leads to a full bind of the
                // row.
                if (oldItem.image != newItem.image) return super.getChangePayload(oldItem, newItem)

                // Example: same image with a new startTime gives {SESSION_TIME_CHANGED}.
                val payloads = mutableSetOf<Int>()

                if (oldItem.startTime != newItem.startTime) {
                    payloads.add(SESSION_TIME_CHANGED)
                }

                return payloads
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatchNowSessionViewHolder {
        val binding = ListItemWatchNowSessionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WatchNowSessionViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: WatchNowSessionViewHolder, position: Int) {
        getItem(position).let { watchNowSession ->
            holder.bind(watchNowSession)
        }
    }

    override fun onBindViewHolder(holder: WatchNowSessionViewHolder, position: Int, payloads: MutableList<Any>) {
        // No payloads means a full bind; the super call routes to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            payloads.forEach { payload ->
                when (payload) {
                    is Set<*> -> payload.forEach {
                        when (it) {
                            // Reads the current item at this position, so the text shows the
                            // newest start time.
                            SESSION_TIME_CHANGED -> holder.binding.watchnowSessionTime.text = getItem(position).startTime
                            else -> {
                                // Unknown change: fall back to a full rebind and stop
                                super.onBindViewHolder(holder, position, payloads)
                                // Return leaves the whole method, so any later flags or payloads
                                // are skipped after the full rebind.
                                return
                            }
                        }
                    }
                    else -> {
                        super.onBindViewHolder(holder, position, payloads)
                        return
                    }
                }
            }
        }
    }
}
