/*
 * Lets the user pick a region and preferred cinemas, experiences and a film sort order, showing
 * only the sections that the launch intent's page type asks for. The activity is the view of
 * CinemaFilterPresenter: it forwards spinner and dialog choices to the presenter, and the
 * presenter's setters fill the region spinner, the cinemas button and the description. On opening
 * it takes a snapshot of the saved site group, cinema ids, attributes and sort order. On leaving
 * it compares that snapshot with FilterData and the movie presenter to cache a
 * FilterActivityClosedEvent. When launched as forced, back and Done do nothing until
 * isFilterReady() holds.
 */
package nz.co.garlerex.android.movie.abc.feature.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.cache.EventCache
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterActivityClosedEvent
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.CinemaFilterPresenter
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.CinemaFilterView
import nz.co.garlerex.android.movie.abc.feature.filter.experience.ExperienceFilterFragment
import nz.co.garlerex.android.movie.abc.feature.filter.movies.MovieFilterPresenter
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.FilterPageType
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity

/**
 * The filter page: the region and preferred cinemas, the experiences, and the film order, as its
 * page type asks. Forced (at the first start), it cannot be left before a region is chosen. On
 * closing it tells the lists what changed.
 */
class FilterActivity : AppCompatActivity(), CinemaFilterView {

    @Inject
    private lateinit var cinemaFilterPresenter: CinemaFilterPresenter

    @Inject
    private lateinit var movieFilterPresenter: MovieFilterPresenter

    @Inject
    private lateinit var filterData: FilterData

    @Inject
    private lateinit var eventCache: EventCache

    private lateinit var regionSpinner: Spinner
    private lateinit var regionDescription: TextView
    private lateinit var cinemasButton: Button

    /**
     * Kept alongside the spinner's adapter so the selection listener can map a position back to
     * its region entity.
     */
    private var regions: List<SiteGroupEntity> = emptyList()
    private var availableCinemas: List<Cinema> = emptyList()
    /**
     * The cap on ticked cinemas in pickCinemas; it stays unlimited unless the presenter sets a
     * positive value.
     */
    private var maxCinemas = Int.MAX_VALUE
    /**
     * Values from when the page first opened, compared in onBackPressed to tell which parts the
     * user changed.
     */
    private var initialSiteGroupId: String? = null
    private var initialCinemaIds: List<String> = emptyList()
    private var initialAttributes: List<String> = emptyList()
    private var initialSortOrder: FilmSortOrder? = null

    override val allRegionsSiteGroupName: String get() = getString(R.string.filter_all_regions)
    override val selectYourRegionText: String get() = getString(R.string.filter_select_your_region)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any injected field is read below.
        Injection.getInjector().injectMembers(this)
        setContentView(R.layout.activity_filter)
        // A missing extra, or one of another type, falls back to RegionOnly.
        val pageType = intent.getSerializableExtra(EXTRA_PAGE_TYPE) as? FilterPageType ?: FilterPageType.RegionOnly
        initialSiteGroupId = filterData.savedSiteGroupId
        // toList copies the ids, and a null collection becomes empty, so "none saved" and "empty"
        // compare as equal when the page closes.
        initialCinemaIds = filterData.preferredCinemaIds?.toList().orEmpty()
        initialAttributes = filterData.selectedAttributes?.toList().orEmpty()
        initialSortOrder = movieFilterPresenter.sortOrder
        // Recreated, the page keeps the values it first opened with, not the ones already changed.
        savedInstanceState?.let {
            initialSiteGroupId = it.getString(STATE_SITE_GROUP_ID)
            initialCinemaIds = it.getStringArrayList(STATE_CINEMA_IDS).orEmpty()
            initialAttributes = it.getStringArrayList(STATE_ATTRIBUTES).orEmpty()
            initialSortOrder = it.getSerializable(STATE_SORT_ORDER) as FilmSortOrder?
        }

        // The views are found before the presenter starts, because its callbacks below write to
        // these lateinit fields and would throw if those fields were still unset.
        regionSpinner = ActivityCompat.requireViewById(this, R.id.filter_region_spinner)
        regionDescription = ActivityCompat.requireViewById(this, R.id.filter_region_description)
        cinemasButton = ActivityCompat.requireViewById(this, R.id.filter_cinemas_button)
        ActivityCompat.requireViewById<View>(this, R.id.filter_done_button).setOnClickListener { onBackPressed() }

        // Region and cinemas show for every page type except ExperienceAndMovies; the sort order
        // shows only for that one.
        val showRegion = pageType != FilterPageType.ExperienceAndMovies
        ActivityCompat.requireViewById<View>(this, R.id.filter_region_container).visibility = if (showRegion) View.VISIBLE else View.GONE
        if (showRegion) {
            cinemaFilterPresenter.setView(this)
            cinemaFilterPresenter.onViewReady()
            // Returning false leaves the touch to the spinner, so the spinner still opens its
            // list.
            regionSpinner.setOnTouchListener { _, _ -> cinemaFilterPresenter.onRegionFilterOpened(); false }
            cinemasButton.setOnClickListener { pickCinemas() }
        }
        // On recreation the fragment manager restores the experience fragment itself; adding it
        // again would stack a second copy.
        if (pageType != FilterPageType.RegionOnly && savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.filter_experience_container, ExperienceFilterFragment()).commit()
        }
        setupSortOrder(pageType == FilterPageType.ExperienceAndMovies)
    }

    /**
     * The lists are compared in order, so the same cinema ids saved in a different order count as
     * a change: ["1","2"] against ["2","1"] gives true.
     */
    override fun onBackPressed() {
        // When forced and not ready, the back press is swallowed, and so is Done, because Done
        // calls this method.
        if (intent.getBooleanExtra(EXTRA_IS_FORCED, false) && !isFilterReady()) return
        // Told once the page below is back on screen: the lists listen only while they are shown.
        eventCache.cacheEvent(FilterActivityClosedEvent(
            cinemaOrSiteGroupChanged = initialSiteGroupId != filterData.savedSiteGroupId || initialCinemaIds != filterData.preferredCinemaIds?.toList().orEmpty(),
            attributeFilterChanged = initialAttributes != filterData.selectedAttributes?.toList().orEmpty(),
            filmSortingChanged = initialSortOrder != movieFilterPresenter.sortOrder))
        // The activity finishes only after the event is cached.
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The lists go in as ArrayLists because the bundle takes only that type; a null
        // initialSortOrder is stored as null and restored as null.
        outState.putString(STATE_SITE_GROUP_ID, initialSiteGroupId)
        outState.putStringArrayList(STATE_CINEMA_IDS, ArrayList(initialCinemaIds))
        outState.putStringArrayList(STATE_ATTRIBUTES, ArrayList(initialAttributes))
        outState.putSerializable(STATE_SORT_ORDER, initialSortOrder)
    }

    private fun setupSortOrder(visible: Boolean) {
        val sortSpinner = ActivityCompat.requireViewById<Spinner>(this, R.id.filter_sort_spinner)
        ActivityCompat.requireViewById<View>(this, R.id.filter_sort_container).visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) return
        // The names array is matched to FilmSortOrder by position, so it must list one name per
        // constant, in the enum's declared order.
        val names = resources.getStringArray(R.array.filter_film_sort_orders)
        sortSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names)
        // With no saved order, SEQUENCE is shown as selected.
        sortSpinner.setSelection(FilmSortOrder.values().indexOf(movieFilterPresenter.sortOrder ?: FilmSortOrder.SEQUENCE))
        sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                movieFilterPresenter.sortOrder = FilmSortOrder.values()[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    /**
     * When a box is ticked, checked[which] is still false, so the count covers only the other
     * ticked cinemas. With maxCinemas 2 and two already ticked, a third gives 2 < 2, which is
     * false, and the row is unticked again. Unticking always clears the box.
     */
    private fun pickCinemas() {
        // A cinema starts ticked only when the preferred ids are non-null and contain its id.
        val checked = availableCinemas.map { cinema -> filterData.preferredCinemaIds?.contains(cinema.id) == true }.toBooleanArray()
        // Choices reach the presenter only on OK; dismissing the dialog drops them, and the next
        // opening rebuilds the ticks from FilterData.
        AlertDialog.Builder(this)
            .setMultiChoiceItems(availableCinemas.map { it.name }.toTypedArray(), checked) { dialog, which, isChecked ->
                checked[which] = isChecked && checked.count { it } < maxCinemas
                (dialog as AlertDialog).listView.setItemChecked(which, checked[which])
            }
            .setPositiveButton(R.string.general_ok) { _, _ ->
                cinemaFilterPresenter.onCinemasSelected(availableCinemas.filterIndexed { i, _ -> checked[i] })
            }
            .show()
    }

    override fun setRegions(regions: List<SiteGroupEntity>) {
        this.regions = regions
        // Spinner positions match the regions list because both are replaced together.
        regionSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, regions.map { it.name })
        regionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // This also fires after a programmatic setSelection, so setCurrentSelectedRegion
                // reports the region back to the presenter.
                cinemaFilterPresenter.onRegionSelected(this@FilterActivity.regions[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    override fun setCurrentSelectedRegion(siteGroup: SiteGroupEntity?) {
        // A null region, or one not in the list, gives -1 and leaves the spinner as it is; the
        // position check avoids selecting the current item again.
        val index = regions.indexOfFirst { it.id == siteGroup?.id }
        if (index >= 0 && regionSpinner.selectedItemPosition != index) regionSpinner.setSelection(index)
    }

    override fun setCurrentSelectedRegionDescription(description: String) {
        regionDescription.text = description
    }

    override fun setCinemasSelectorEnabled(enabled: Boolean) {
        cinemasButton.isEnabled = enabled
    }

    override fun setCinemasAvailableForRegion(cinemas: List<Cinema>?) {
        availableCinemas = cinemas.orEmpty()
    }

    override fun setCurrentSelectedCinemas(cinemas: List<Cinema>?) {
        // Null or empty reads as all cinemas; otherwise the names are joined with ", ", as in
        // "Cinema A, Cinema B".
        cinemasButton.text = if (cinemas.isNullOrEmpty()) getString(R.string.filter_all_cinemas) else cinemas.joinToString { it.name }
    }

    override fun setMaxCinemasSelectable(maxCinemas: Int) {
        // Zero or a negative number means no cap: 0 becomes Int.MAX_VALUE.
        this.maxCinemas = if (maxCinemas > 0) maxCinemas else Int.MAX_VALUE
    }

    companion object {
        private const val EXTRA_PAGE_TYPE = "extra-page-type"
        private const val EXTRA_IS_FORCED = "extra-is-forced"
        private const val STATE_SITE_GROUP_ID = "state-site-group-id"
        private const val STATE_CINEMA_IDS = "state-cinema-ids"
        private const val STATE_ATTRIBUTES = "state-attributes"
        private const val STATE_SORT_ORDER = "state-sort-order"

        /**
         * The page type goes in as a Serializable enum extra, which onCreate reads back.
         */
        fun getLaunchIntent(context: Context, pageType: FilterPageType, isForced: Boolean): Intent =
            Intent(context, FilterActivity::class.java)
                .putExtra(EXTRA_PAGE_TYPE, pageType)
                .putExtra(EXTRA_IS_FORCED, isForced)

        /** Whether a region or preferred cinemas are chosen, so the film and cinema lists can load. */
        @JvmStatic
        fun isFilterReady(): Boolean {
            // The method is static, so FilterData comes from the injector rather than an injected
            // field; a blank site group id such as " " counts as none.
            val filterData = Injection.getInjector().getInstance(FilterData::class.java)
            return !filterData.savedSiteGroupId.isNullOrBlank() || !filterData.preferredCinemaIds.isNullOrEmpty()
        }
    }
}
