/*
 * Hosts the now showing and coming soon film lists as two pager tabs. On each resume it sets up
 * the toolbar and turns on film search with the film hint.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.search.ISearchManager
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.ComingSoonFilmsFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.NowShowingFilmsFragment

/**
 * The movies section: the films now showing and those coming soon, one tab each.
 */
class FilmContentFragment : VistaContentFragment() {

    /**
     * Field-injected; it must be filled before onResume, which reads it.
     */
    @Inject
    private lateinit var searchManager: ISearchManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_film_content, container, false)
        val pager = ViewCompat.requireViewById<ViewPager>(view, R.id.pager)
        // Pages belong to this fragment's child manager, and only the visible tab is resumed.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2

            // Position 0 is now showing and any other position is coming soon; a count of 2 keeps
            // it to those two.
            override fun getItem(position: Int): Fragment =
                    if (position == 0) NowShowingFilmsFragment() else ComingSoonFilmsFragment()

            override fun getPageTitle(position: Int): CharSequence =
                    getString(if (position == 0) R.string.film_list_now_showing else R.string.film_list_coming_soon)
        }
        // Builds one tab per page from getPageTitle and keeps the tabs and pages in step.
        ViewCompat.requireViewById<TabLayout>(view, R.id.tabs).setupWithViewPager(pager)
        return view
    }

    override fun onResume() {
        super.onResume()
        val toolbar = ViewCompat.requireViewById<Toolbar>(requireView(), R.id.toolbar)
        setupActionBar(requireActivity() as AppCompatActivity, toolbar)
        toolbar.setTitle(R.string.menu_heading_movies)
        // The film lists are searched; a session page turns the search off as it stops.
        searchManager.enableSearchMenuItem()
        // Keeps any search text already entered while setting the film search hint.
        searchManager.setSearchState(searchManager.getSearchText(), getString(R.string.list_film_search_hint))
    }
}
