/*
 * Shows a searchable cinema list whose data and selection live in a view model, plus a toolbar
 * menu with a search field and a clear action. Each change to the search text goes to the view
 * model and into searchQuery. That value is saved in the instance state, read back in
 * onViewCreated, and put back into the search field by wireSearchView when the menu is built.
 * While started, the fragment watches the view model's anyCinemasSelected flag. Each change stores
 * whether the clear action should show and rebuilds the menu, and onPrepareOptionsMenu applies it.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.recyclerview.widget.LinearLayoutManager

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.CinemaPickerListAdapter
import nz.co.garlerex.android.movie.abc.adapters.decorators.sections.StickySectionsDecoration
import nz.co.garlerex.android.movie.abc.databinding.FragmentCinemaPickerBinding
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.ICinemaPickerViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.SubscriberFragment
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils

class CinemaPickerFragment : SubscriberFragment() {

    /**
     * Looked up on first use rather than at construction, through ViewModelUtils with this
     * fragment as owner.
     */
    private val viewModel: ICinemaPickerViewModel by lazy {
        ViewModelUtils.findOrInjectViewModel(
            this,
            ICinemaPickerViewModel::class.java)
    }

    /**
     * Ignores which property id fired and rereads the current flag, so any change notification
     * refreshes the clear action.
     */
    private val anyCinemasSelectedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, i: Int) {
            changeVisibilityForClear(viewModel.anyCinemasSelected.get())
        }
    }

    private lateinit var binding: FragmentCinemaPickerBinding

    /**
     * Created once with the fragment, then handed to both the sticky-section decoration and the
     * recycler view in onViewCreated.
     */
    private val adapter = CinemaPickerListAdapter()

    /**
     * Assigned in onCreateOptionsMenu, and wireSearchView dereferences it with !!, so it must only
     * run after that assignment.
     */
    private var searchView: SearchView? = null

    /**
     * Used for key states when returning to screen.
     */
    private var searchQuery: String? = null

    /**
     * Read by onPrepareOptionsMenu each time the menu is invalidated.
     */
    private var clearOptionVisible: Boolean = false

    private fun wireSearchView() {
        searchView!!.apply {
            setQueryHint(getString(R.string.hint_search_cinemas))

            // Only a non-empty saved query reopens the field: it is filled in without submitting
            // and expanded out of its icon state.
            if (!TextUtils.isEmpty(searchQuery)) {
                setQuery(searchQuery, false)
                setIconified(false)
            }

            // Removes the default width cap so the expanded field can span the toolbar.
            maxWidth = Integer.MAX_VALUE

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit handling to the SearchView itself, since filtering
                // already happens on every text change.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                // Every keystroke, including clearing to an empty string, updates the view model's
                // filter and the saved query.
                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.updateSearchQuery(newText)
                    searchQuery = newText
                    return true
                }
            })
        }
    }

    private fun wireToolbar() {
        // Assumes the host activity is an AppCompatActivity, otherwise this cast throws.
        val appCompatActivity = (activity as AppCompatActivity)

        appCompatActivity.setSupportActionBar(binding.toolbar)

        val actionBar = appCompatActivity.supportActionBar

        if (actionBar != null) {
            actionBar.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                setDisplayShowTitleEnabled(true)
            }
        }
    }

    /**
     * Invalidating makes the activity call onPrepareOptionsMenu again, which shows or hides the
     * clear item. It does nothing while detached from an activity.
     */
    fun changeVisibilityForClear(clearOptionVisible: Boolean) {
        this.clearOptionVisible = clearOptionVisible
        activity?.invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Required for this fragment's menu callbacks to be called at all.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.cinema_picker_multi_select, menu)

        val action = menu.findItem(R.id.action_search)

        searchView = action.actionView as SearchView

        wireSearchView()

        // The listener goes on the item's action view, so it is attached only when the clear item
        // has one.
        menu.findItem(R.id.action_clear).actionView?.setOnClickListener { viewModel.clearSelection() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCinemaPickerBinding.inflate(inflater, container, false)
        binding.apply {
            viewModel = this@CinemaPickerFragment.viewModel
        }

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button enabled in wireToolbar acts as back.
        return if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
            return true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_clear).isVisible = clearOptionVisible
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_SEARCH_QUERY, searchQuery)
    }

    override fun onStart() {
        super.onStart()

        // The callback is registered before the view model starts.
        subscribeTo(viewModel.anyCinemasSelected, anyCinemasSelectedCallback)
        viewModel.start()
    }

    override fun onStop() {
        super.onStop()

        viewModel.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // mutate() keeps the alpha change from reaching other users of the same drawable. 123 out
        // of 255 is a little under half opacity.
        val background = ContextCompat.getDrawable(context!!, R.drawable.bottom_shadow)?.mutate()
        background?.alpha = 123

        val decoration = StickySectionsDecoration.Builder(adapter)
            .setStickySectionShadowDrawable(background)
            .build()

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CinemaPickerFragment.context)
            setHasFixedSize(true)
            addItemDecoration(decoration)
            adapter = this@CinemaPickerFragment.adapter
        }

        // Restores the query so a rebuilt menu can refill the search field.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString(STATE_SEARCH_QUERY)
        }

        wireToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val TAG_VIEW_MODEL = "CINEMA_PICKER_VIEW_MODEL"

        /**
         * Bundle key for searchQuery in onSaveInstanceState and onViewCreated.
         */
        private var STATE_SEARCH_QUERY = "state-search-query"
    }
}
