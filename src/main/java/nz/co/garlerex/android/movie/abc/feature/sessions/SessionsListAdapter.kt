/*
 * Shows a mixed list of session-screen items in one RecyclerView: film or cinema details headers,
 * a filter row, a calendar, session tiles, film image rows, advanced booking and empty states.
 * getItemViewType maps each item's runtime class to a view type constant. onCreateViewHolder
 * builds the matching holder from a data binding layout or a view created in code.
 * onBindViewHolder casts the item back to its class and pushes it into that holder. The listener
 * is shared by film header holders, session tiles, film image rows and cinema buttons, and
 * DIFF_CALLBACK drives submitList updates.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.databinding.CinemaSessionsDetailsBinding
import nz.co.garlerex.android.movie.abc.databinding.FilmSessionsDetailsBinding
import nz.co.garlerex.android.movie.abc.databinding.SessionFilmImageHeaderBinding
import nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding
import nz.co.garlerex.android.movie.abc.databinding.SessionsAdvancedBookingBinding
import nz.co.garlerex.android.movie.abc.databinding.SessionsEmptyContainerBinding
import nz.co.garlerex.android.movie.abc.feature.calendar.CalendarView
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaDetailsModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.SessionHeaderRowView
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowImageViewModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.AdvancedBookingModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModelImpl

/**
 * Items are typed Any, so the three overrides must agree: each class matched in getItemViewType
 * needs a branch in onCreateViewHolder, and binding casts the item to the class that picked that
 * type; any other class throws IllegalStateException.
 */
class SessionsListAdapter(private val listener: SessionAdapterListener) :
    ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {

        /**
         * The values only need to be distinct, since they are used purely as keys in the when
         * branches below.
         */
        const val VIEW_TYPE_FILM_IMAGE = 7
        const val VIEW_TYPE_SESSION_TIME = 8
        const val VIEW_TYPE_CALENDAR = 4
        /**
         * Film Details: {FilmDetailsModel.Data}
         */
        const val VIEW_TYPE_HEADER_FILM = 1

        /**
         * Cinema Details: {CinemaDetailsModel.Data}
         */
        const val VIEW_TYPE_HEADER_CINEMA = 2

        /**
         * Filter row details: {SessionHeaderRowViewModel}
         */
        const val VIEW_TYPE_SESSION_HEADER = 6

        /**
         * Empty container: {SessionsEmptyContainerModel}
         */
        const val VIEW_TYPE_EMPTY_CONTAINER = 3

        /**
         * Advanced Booking View: {AdvancedBookingModel}
         */
        const val VIEW_TYPE_ADVANCED_BOOKING = 5

        /**
         * Empty view: {EmptyView}
         */
        const val VIEW_TYPE_EMPTY_VIEW = 9

        /**
         * areItemsTheSame decides whether two items are the same row, so a change is shown as an
         * update instead of a remove plus insert; areContentsTheSame then decides whether that row
         * needs rebinding.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(itemOne: Any, itemTwo: Any): Boolean {
                // Relies on each item type's equals; for a type without an override this is
                // reference identity, so a new instance with equal values counts as changed and is
                // rebound.
                return itemOne == itemTwo
            }

            override fun areItemsTheSame(itemOne: Any, itemTwo: Any): Boolean {
                return when {
                    (itemOne is SessionModel && itemTwo is SessionModel) ->
                        itemOne.id == itemTwo.id
                    // Image rows match by the ordered list of their session ids: [10, 11] and [10,
                    // 11] are the same row even if other fields differ, while [11, 10] is a
                    // different row.
                    itemOne is FilmRowImageViewModel && itemTwo is FilmRowImageViewModel ->
                        itemOne.sessions.map { it.id } == itemTwo.sessions.map { it.id }
                    // Unlike getItemViewType, this matches the interface, so any implementation is
                    // keyed by film and cinema id together; the inner return exits the method with
                    // the same value the branch would give.
                    itemOne is SessionHeaderRowViewModel && itemTwo is SessionHeaderRowViewModel -> {
                        return itemOne.filmId == itemTwo.filmId && itemOne.cinemaId == itemTwo.cinemaId
                    }
                    // Film headers match by filmId; every other pairing, including items of two
                    // different classes, falls back to equals.
                    itemOne is FilmDetailsModel.Data && itemTwo is FilmDetailsModel.Data ->
                        itemOne.filmId == itemTwo.filmId
                    else -> itemOne == itemTwo
                }
            }
        }
    }

    /**
     * Only the concrete SessionHeaderRowViewModelImpl is matched here, so another
     * SessionHeaderRowViewModel implementation would reach the else branch and throw.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        return when (data) {
            is FilmDetailsModel.Data -> VIEW_TYPE_HEADER_FILM
            is CinemaDetailsModel.Data -> VIEW_TYPE_HEADER_CINEMA
            is SessionHeaderRowViewModelImpl -> VIEW_TYPE_SESSION_HEADER
            is SessionsEmptyContainerModel -> VIEW_TYPE_EMPTY_CONTAINER
            is SessionModel -> VIEW_TYPE_SESSION_TIME
            is FilmRowImageViewModel -> VIEW_TYPE_FILM_IMAGE
            is SessionsCalendarViewModel -> VIEW_TYPE_CALENDAR
            is AdvancedBookingModel -> VIEW_TYPE_ADVANCED_BOOKING
            is EmptyView -> VIEW_TYPE_EMPTY_VIEW
            else -> throw IllegalStateException("Unexpected object in SessionsListAdapter ${getItem(position).javaClass.name}")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        // Switches on the holder's view type rather than re-checking the item, so each cast below
        // depends on getItemViewType having returned that type for this position.
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER_FILM -> {
                val film = model as FilmDetailsModel.Data
                ((holder as FilmHeaderViewHolder).binding as FilmSessionsDetailsBinding).model = film
            }
            VIEW_TYPE_HEADER_CINEMA -> {
                val cinema = model as CinemaDetailsModel.Data
                (holder as BindingViewHolder<*>).binding.run {
                    this as CinemaSessionsDetailsBinding
                    this.model = cinema
                    // Listeners are set again on every bind, replacing those from the holder's
                    // previous use when it is recycled.
                    call.setOnClickListener { listener.onCallClicked() }
                    location.setOnClickListener { listener.onLocationClicked() }
                    favouriteView.setCinemaId(cinema.cinemaId)
                    // Tapping the favourite area forwards to favouriteView's own click handling,
                    // which was just given this cinema's id.
                    favourite.setOnClickListener { favouriteView.performClick() }
                }
            }
            VIEW_TYPE_EMPTY_CONTAINER -> {
                val container = model as SessionsEmptyContainerModel
                (holder as BindingViewHolder<*>).binding.run {
                    this as SessionsEmptyContainerBinding
                    emptyContainer = container
                }
            }
            VIEW_TYPE_SESSION_HEADER -> {
                val headerModel = model as SessionHeaderRowViewModelImpl
                // This row has no binding; the custom view created in onCreateViewHolder is the
                // itemView and receives the model directly.
                val holderView = (holder as BindingViewHolder<*>).itemView
                (holderView as SessionHeaderRowView).populateModel(headerModel)
            }

            VIEW_TYPE_SESSION_TIME -> {
                (holder as SessionTileViewHolder).setModel(model as SessionModel, listener)
            }

            VIEW_TYPE_FILM_IMAGE -> {
                val filmImageModel = model as FilmRowImageViewModel
                (holder as BindingViewHolder<*>).binding.run {
                    this as SessionFilmImageHeaderBinding
                    setViewModel(filmImageModel)
                    setSessionListener(listener)
                    // The layout holds four fixed tiles filled by index from sessions. With 2
                    // sessions, tiles zero and one get attribute icons and getOrNull leaves tiles
                    // two and three untouched; sessions past the fourth are ignored.
                    listOf(sessionTileZero, sessionTileOne, sessionTileTwo, sessionTileThree).forEachIndexed { index, binding ->
                        filmImageModel.sessions.getOrNull(index)?.let {
                            SessionTileViewHolder.addAllAttributes(binding.attributesContainer,
                                it.uniqueAttributeUrls)
                        }
                    }
                }
            }

            VIEW_TYPE_CALENDAR -> {
                val calendarModel = model as SessionsCalendarViewModel
                (holder as BindingViewHolder<*>).itemView.run {
                    // The calendar is likewise a view created in code, so the model is set on the
                    // itemView itself.
                    this as CalendarView
                    setViewModel(calendarModel)
                }
            }
            VIEW_TYPE_ADVANCED_BOOKING -> {
                val advancedBookingModel = model as AdvancedBookingModel
                (holder as BindingViewHolder<*>).binding.run {
                    this as SessionsAdvancedBookingBinding
                    this.viewModel = advancedBookingModel
                }
            }
        }
    }

    /**
     * Layouts are inflated with attachToParent false because RecyclerView attaches the item view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER_FILM -> {
                val binding = FilmSessionsDetailsBinding.inflate(inflater, parent, false)
                // The film header holder receives the listener once at creation; binding later
                // only sets its model.
                FilmHeaderViewHolder(binding, listener)
            }
            VIEW_TYPE_HEADER_CINEMA -> {
                val binding = CinemaSessionsDetailsBinding.inflate(inflater, parent, false)
                BindingViewHolder<CinemaSessionsDetailsBinding>(binding.root)
            }
            VIEW_TYPE_EMPTY_CONTAINER -> {
                val binding = SessionsEmptyContainerBinding.inflate(inflater, parent, false)
                BindingViewHolder<SessionsEmptyContainerBinding>(binding.root)
            }
            VIEW_TYPE_SESSION_TIME -> {
                val binding = SessionTileBinding.inflate(inflater, parent, false)
                SessionTileViewHolder(binding.root)
            }
            VIEW_TYPE_SESSION_HEADER -> {
                // No binding exists for this row, so the view itself goes to BindingViewHolder
                // with the general ViewDataBinding type argument.
                val binding = SessionHeaderRowView(parent.context)
                BindingViewHolder<ViewDataBinding>(binding)
            }
            VIEW_TYPE_FILM_IMAGE -> {
                val binding = SessionFilmImageHeaderBinding.inflate(inflater, parent, false)
                BindingViewHolder<SessionFilmImageHeaderBinding>(binding.root)
            }
            VIEW_TYPE_CALENDAR -> {
                val binding = CalendarView(parent.context)
                BindingViewHolder<ViewDataBinding>(binding)
            }
            VIEW_TYPE_ADVANCED_BOOKING -> {
                val binding = SessionsAdvancedBookingBinding.inflate(inflater, parent, false)
                BindingViewHolder<SessionsAdvancedBookingBinding>(binding.root)
            }
            VIEW_TYPE_EMPTY_VIEW -> {
                // A bare View with no bind branch, so it is displayed exactly as created.
                val binding = View(parent.context)
                BindingViewHolder<ViewDataBinding>(binding)
            }
            else -> throw IllegalStateException("Unexpected view type ${viewType.toString()}")
        }
    }

}
