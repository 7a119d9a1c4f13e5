/*
 * Binds one watch list row. It sets the data-binding variable and routes bookmark and row clicks
 * to the listener with the row's film id. It then shows at most one of the two info labels, chosen
 * by the row's extraInfoType. The final executePendingBindings applies the bound values at once
 * rather than on a later frame.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ListItemFilmWatchlistBinding
import nz.co.garlerex.android.movie.abc.utils.exhaustive

class WatchListHolder(
    val binding: ListItemFilmWatchlistBinding,
    val listener: WatchListListener
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Click listeners are set again on every bind because holders are recycled, and each new
     * lambda captures the current viewData, so the callback reports this row's film id.
     */
    fun bind(viewData: WatchListViewData) {
        binding.viewData = viewData
        binding.watchlistButton.setOnClickListener {
            // The checked state is read at the moment of the click, not taken from viewData.
            listener.onBookmarkClicked(binding.watchlistButton.isChecked, viewData.filmId)
        }
        binding.root.setOnClickListener {
            listener.onFilmClicked(viewData.filmId)
        }
        // Copying the value into a local val lets the is-checks below smart-cast it, so
        // extraInfoType.date can be read in the ReleaseDate branch.
        val extraInfoType = viewData.extraInfoType
        when (extraInfoType) {
            is WatchListViewData.ExtraInfoType.ReleaseDate -> {
                binding.watchListPromoteInfo.visibility = View.GONE
                binding.watchListReleaseInfo.visibility = View.VISIBLE
                // Uses the device's default locale for day and full month name. For example, the
                // fifth of March formats as "5 March" in English.
                val releaseDate =
                    SimpleDateFormat(
                        "d MMMM",
                        Locale.getDefault()
                    ).format(extraInfoType.date.toLocalDateTime().toDate())
                binding.watchListReleaseInfo.text =
                    binding.root.resources.getString(R.string.watch_list_release_date_text, releaseDate)
            }
            is WatchListViewData.ExtraInfoType.PrebookAvailable -> {
                binding.watchListPromoteInfo.visibility = View.VISIBLE
                binding.watchListReleaseInfo.visibility = View.GONE
                binding.watchListPromoteInfo.text =
                    binding.root.resources.getString(R.string.watch_list_pre_book_available_text)
            }
            is WatchListViewData.ExtraInfoType.BookNow -> {
                binding.watchListPromoteInfo.visibility = View.VISIBLE
                binding.watchListReleaseInfo.visibility = View.GONE
                binding.watchListPromoteInfo.text =
                    binding.root.resources.getString(R.string.watch_list_book_now_text)
            }
            is WatchListViewData.ExtraInfoType.NotAvailable -> {
                // Every branch sets both labels' visibility, so a recycled row never shows a label
                // left over from its previous film.
                binding.watchListPromoteInfo.visibility = View.GONE
                binding.watchListReleaseInfo.visibility = View.GONE
            }
        }.exhaustive
        binding.executePendingBindings()
    }
}
