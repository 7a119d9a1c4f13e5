/*
 * Feeds the home page RecyclerView from a list of HomePageListItem subclasses. getItemViewType
 * maps each subclass to a view type, onCreateViewHolder inflates the matching binding and holder,
 * and onBindViewHolder casts the item back to fill the holder. DIFF_CALLBACK lets ListAdapter work
 * out updates, treating the advert carousel and watch-now rows as single fixed slots so their
 * changes become in-place updates. For watch-now rows it returns a payload set, which the payload
 * overload of onBindViewHolder reads to rebind only the sessions.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ListHomePageRetryButtonItemBinding
import nz.co.garlerex.android.movie.abc.databinding.ListItemAdvertComponentBinding
import nz.co.garlerex.android.movie.abc.databinding.ListItemHomePageCinemaPickerHeaderBinding
import nz.co.garlerex.android.movie.abc.databinding.ListItemHomePageHeaderBinding
import nz.co.garlerex.android.movie.abc.databinding.ListItemHomePageRecommendedFilmBinding
import nz.co.garlerex.android.movie.abc.databinding.ListItemHomePageWatchNowSessionsBinding
import nz.co.garlerex.android.movie.abc.utils.exhaustive

/**
 * The listener goes only to the watch-now, recommended film, retry and cinema picker holders; the
 * advert carousel and header holders are built without it.
 */
class HomePageAdapter(private val listener: HomePageClickListener) :
    ListAdapter<HomePageListItem, HomePageViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Marker put into the watch-now change payload set; it is only compared inside this
         * adapter, so it just has to be recognisable there.
         */
        private const val WATCH_NOW_ITEM_SESSIONS_CHANGED = 1000

        /**
         * The view type numbers only need to be distinct, and getItemViewType and
         * onCreateViewHolder must use the same constant for each item class.
         */
        const val ADVERT_CAROUSEL_VIEW_TYPE = 1

        const val WATCH_NOW_SESSIONS_VIEW_TYPE = 2

        const val RECOMMENDED_FILM_VIEW_TYPE = 3

        const val HEADER_VIEW_TYPE = 4

        const val RETRY_BUTTON_VIEW_TYPE = 5

        const val CINEMA_PICKER_HEADER_VIEW_TYPE = 6

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HomePageListItem>() {
            override fun areItemsTheSame(
                itemOne: HomePageListItem,
                itemTwo: HomePageListItem
            ): Boolean {
                return when {
                    // Any two carousel items count as the same row, so a new advert list updates
                    // the existing row instead of removing and inserting one; watch-now items
                    // below behave the same way.
                    itemOne is HomePageAdvertCarouselItem && itemTwo is HomePageAdvertCarouselItem -> true
                    // Films are matched by filmId, so a film with the same id but changed details
                    // becomes a content change at its position rather than a new row.
                    itemOne is HomePageRecommendedFilmItem && itemTwo is HomePageRecommendedFilmItem -> itemOne.film.filmId == itemTwo.film.filmId
                    itemOne is HomePageWatchNowItem && itemTwo is HomePageWatchNowItem -> true
                    else -> itemOne == itemTwo
                }
            }

            override fun getChangePayload(
                oldItem: HomePageListItem,
                newItem: HomePageListItem
            ): Any? {
                // DiffUtil asks for a payload only after areItemsTheSame is true and
                // areContentsTheSame is false. The set holds the marker only when the sessions
                // differ.
                return if (oldItem is HomePageWatchNowItem && newItem is HomePageWatchNowItem) {
                    val payload = mutableSetOf<Any>()
                    if (oldItem.sessions != newItem.sessions) {
                        payload += WATCH_NOW_ITEM_SESSIONS_CHANGED
                    }
                    return payload
                } else {
                    // Other row types get the default null payload, which makes RecyclerView do a
                    // full bind.
                    super.getChangePayload(oldItem, newItem)
                }
            }

            // Content equality relies on each item's own equals, which is generated for the item
            // classes declared as data classes.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                itemOne: HomePageListItem,
                itemTwo: HomePageListItem
            ): Boolean {
                return itemOne == itemTwo
            }
        }
    }

    /**
     * Called only from onCreateViewHolder, so each nested list gets its layout manager and a
     * single decoration once. Adding the decoration on every bind would stack the offsets.
     */
    private fun createWatchNowView(binding: ListItemHomePageWatchNowSessionsBinding) {
        binding.recommendedWatchnowSessionList.layoutManager =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        // Only getItemOffsets is overridden. The spacing comes from the default_space_x0_5
        // dimension.
        binding.recommendedWatchnowSessionList.addItemDecoration(object : DividerItemDecoration(binding.root.context, DividerItemDecoration.HORIZONTAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildLayoutPosition(view)
                val spacing = parent.resources.getDimensionPixelSize(R.dimen.default_space_x0_5)

                // A view with no layout position, for example one being removed, keeps the offsets
                // it was given.
                if (position == RecyclerView.NO_POSITION) {
                    return
                }

                // With spacing 4px and three items, item 0 gets left 8 and right 4, item 1 gets 4
                // and 4, and item 2 gets left 4 and right 8. Neighbours are then 8px apart and
                // both ends have 8px. A single item matches position 0 first, so it gets the
                // first-item margins.
                when (position) {
                    // The first item gets a double left margin
                    0 -> {
                        outRect.right = spacing
                        outRect.left = spacing * 2
                    }
                    // The last item gets a double right margin
                    state.itemCount - 1 -> {
                        outRect.right = spacing * 2
                        outRect.left = spacing
                    }
                    // Everything else gets a single left and right margin to space them
                    else -> {
                        outRect.right = spacing
                        outRect.left = spacing
                    }
                }
            }
        })
    }

    /**
     * There is no else branch, so every HomePageListItem subclass must be listed here for the when
     * to stay exhaustive.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is HomePageAdvertCarouselItem -> ADVERT_CAROUSEL_VIEW_TYPE
            is HomePageWatchNowItem -> WATCH_NOW_SESSIONS_VIEW_TYPE
            is HomePageRecommendedFilmItem -> RECOMMENDED_FILM_VIEW_TYPE
            is HomePageHeaderItem -> HEADER_VIEW_TYPE
            is HomePageRetryItem -> RETRY_BUTTON_VIEW_TYPE
            is HomePageCinemaPickerHeaderItem -> CINEMA_PICKER_HEADER_VIEW_TYPE
        }
    }

    /**
     * An unknown view type throws immediately instead of producing a holder that onBindViewHolder
     * could not handle.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomePageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ADVERT_CAROUSEL_VIEW_TYPE -> {
                val binding = ListItemAdvertComponentBinding.inflate(inflater, parent, false)
                AdvertCarouselViewHolder(binding)
            }
            WATCH_NOW_SESSIONS_VIEW_TYPE -> {
                val binding = ListItemHomePageWatchNowSessionsBinding.inflate(inflater, parent, false)
                createWatchNowView(binding)

                WatchNowSessionsViewHolder(binding, listener)
            }
            RECOMMENDED_FILM_VIEW_TYPE -> {
                val binding =
                    ListItemHomePageRecommendedFilmBinding.inflate(inflater, parent, false)
                RecommendedFilmViewHolder(binding, listener)
            }
            HEADER_VIEW_TYPE -> {
                val binding =
                    ListItemHomePageHeaderBinding.inflate(inflater, parent, false)
                HeaderViewHolder(binding)
            }
            RETRY_BUTTON_VIEW_TYPE -> {
                val binding =
                    ListHomePageRetryButtonItemBinding.inflate(inflater, parent, false)
                RetryButtonViewHolder(binding, listener)
            }
            CINEMA_PICKER_HEADER_VIEW_TYPE -> {
                val binding =
                    ListItemHomePageCinemaPickerHeaderBinding.inflate(inflater, parent, false)
                CinemaPickerHeaderViewHolder(binding, listener)
            }
            else -> {
                throw IllegalArgumentException("Unsupported view type: $viewType")
            }
        }
    }

    /**
     * The casts hold because onCreateViewHolder pairs each view type with one holder class. If the
     * two disagree, the cast throws a ClassCastException.
     */
    override fun onBindViewHolder(holder: HomePageViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is AdvertCarouselViewHolder -> holder.bind(item as HomePageAdvertCarouselItem)
            is RecommendedFilmViewHolder -> holder.bind(item as HomePageRecommendedFilmItem)
            is HeaderViewHolder -> holder.bind(item as HomePageHeaderItem)
            is RetryButtonViewHolder -> holder.bind(item as HomePageRetryItem)
            is CinemaPickerHeaderViewHolder -> holder.bind(item as HomePageCinemaPickerHeaderItem)
            is WatchNowSessionsViewHolder -> holder.bind((item as HomePageWatchNowItem).sessions)
        }.exhaustive
    }

    /**
     * RecyclerView may deliver several payloads at once when changes pile up before a bind. For
     * example, payloads [{1000}] rebinds only the sessions, and [{1000}, {1000}] rebinds them
     * twice. A non-set payload or any other entry falls back to a full bind and stops.
     */
    override fun onBindViewHolder(
        holder: HomePageViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty() && holder is WatchNowSessionsViewHolder) {
            for (payload in payloads) {
                val updates = payload as? Set<*>
                if (updates != null) {
                    for (update in updates) {
                        if (update == WATCH_NOW_ITEM_SESSIONS_CHANGED) {
                            // The item is read again at the bound position, so the sessions come
                            // from the current list, not from the payload.
                            getItem(position).let {
                                (it as HomePageWatchNowItem).let { item ->
                                    holder.bind(item.sessions)
                                }
                            }
                        } else {
                            super.onBindViewHolder(holder, position, payloads)
                            return
                        }
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                    return
                }
            }
        } else {
            // Empty payloads, or any holder other than watch-now, take the base path, which calls
            // the two-argument onBindViewHolder for a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

}
