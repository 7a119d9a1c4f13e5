/*
 * Shows films in a RecyclerView with optional date section headers, grouping rows by opening date
 * formatted with weekday, day and month. Item ids come from a hash of filmId and section ids from
 * a hash of the section title. List updates go through a DiffUtil pass that matches films by
 * filmId and compares them by equality.
 */
package nz.co.garlerex.android.movie.abc.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import nz.co.garlerex.android.movie.abc.adapters.base.IFilterableListAdapterListener
import nz.co.garlerex.android.movie.abc.adapters.base.WithInAppMessageListAdapter
import nz.co.garlerex.android.movie.abc.adapters.decorators.sections.ISectionedListAdapter
import nz.co.garlerex.android.movie.abc.adapters.viewholders.SectionViewHolder
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.films.FilmViewHolder
import nz.co.garlerex.android.movie.abc.feature.films.OnFilmItemClickedListener
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataModel
import kotlin.math.abs

/**
 * List Adapter that holds data to populate each [FilmViewHolder] in the RecyclerView
 */
class FilmListAdapter(
    private val clickListener: OnFilmItemClickedListener,
    private val hasDateSection: Boolean,
    private val hasBookNowLabel: Boolean = false,
    private val dateFormatProvider: IDateFormatProvider = Injection.getInjector().getInstance(IDateFormatProvider::class.java)
) :
    WithInAppMessageListAdapter<FilmListDataModel, FilmViewHolder>(), ISectionedListAdapter<SectionViewHolder>,
    IFilterableListAdapterListener<FilmListDataModel> {

    /**
     * Stable ids let RecyclerView follow rows across updates; the adapter also registers itself as
     * the listener, which is why it implements IFilterableListAdapterListener.
     */
    init {
        setHasStableIds(true)
        listener = this
    }

    private fun getSectionTitle(position: Int): String {
        val filmModel = getItem(position)
        // Films with the same opening date get the same title, and so the same section.
        return dateFormatProvider.`EEEE_d_MMMM`(filmModel.openingDate)
    }

    override fun getRealItemId(position: Int): Long {
        // Equal filmIds give equal ids, in line with the DiffUtil callback below, which also keys
        // on filmId.
        return getItem(position).filmId.hashCode().toLong()
    }

    override fun getSectionId(position: Int): Long {
        // Rows sharing a formatted date share a section id; -1 is returned when date sections are
        // turned off.
        if (hasDateSection) {
            val sectionTitle = getSectionTitle(position)
            return abs(sectionTitle.hashCode()).toLong()
        }
        return -1
    }

    override fun getType(): Class<FilmListDataModel> {
        return FilmListDataModel::class.java
    }

    /**
     * Null lists count as empty; detectMoves is true, so reordered films are sent as moves rather
     * than as a removal plus an insertion.
     */
    override fun onListPreparationFinished(currentItems: List<FilmListDataModel>?, newItems: List<FilmListDataModel>?) {
        DiffUtil.calculateDiff(
            FilmListItemDiffCallback(
                currentItems ?: emptyList(),
                newItems ?: emptyList()
            ), true
        ).dispatchUpdatesTo(this)
    }

    override fun onBindItemViewHolder(holder: FilmViewHolder, position: Int) {
        holder.bind(getItem(position), false, hasBookNowLabel)
    }

    override fun onBindSectionViewHolder(viewHolder: SectionViewHolder, position: Int) {
        viewHolder.bind(getSectionTitle(position))
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): FilmViewHolder {
        return FilmViewHolder.create(parent, clickListener)
    }

    override fun onCreateSectionViewHolder(parent: ViewGroup): SectionViewHolder {
        return SectionViewHolder.create(parent)
    }


    class FilmListItemDiffCallback(
        private val oldItems: List<FilmListDataModel>,
        private val newItems: List<FilmListDataModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // Identity is filmId alone, so a film whose other fields change is updated in place
            // rather than removed and inserted.
            return oldItem.filmId == newItem.filmId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses FilmListDataModel's equals, so a row is rebound whenever equals reports a
            // difference.
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

    }
}
