package nz.co.garlerex.android.movie.abc.ui.activities

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ToolbarScrollMode

/**
 * An activity with the app's toolbar (R.id.toolbar) as its action bar, whose shadow pages may hide.
 */
abstract class ToolbarActivity : ForegroundActivity(), IToolbarManager {

    val navigationController: NavigationController by lazy {
        Injection.getInjector().getInstance(NavigationController::class.java)
    }

    /** The toolbar that is the action bar now (a page may make its own toolbar the action bar). */
    private var actionBarToolbar: Toolbar? = null

    override fun setSupportActionBar(toolbar: Toolbar?) {
        actionBarToolbar = toolbar
        super.setSupportActionBar(toolbar)
    }

    /** Makes R.id.toolbar the action bar; call after setContentView. */
    protected fun setupToolbar(): Toolbar? {
        val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return null
        setSupportActionBar(toolbar)
        return toolbar
    }

    /**
     * The toolbar scroll mode of a page as it resumes: the one it declares, else None for a page
     * that brings its own toolbar (R.id.toolbar in its view) and Fixed for any other. A page without
     * its own toolbar gets R.id.toolbar back as the action bar, with the navigation icon (drawer or
     * Up) and its label that the drawer toggle last gave the action bar.
     */
    protected fun toolbarScrollModeOf(page: Fragment): ToolbarScrollMode {
        val ownToolbar = page.view?.findViewById<View>(R.id.toolbar) != null
        val icon = actionBarToolbar?.navigationIcon
        val label = actionBarToolbar?.navigationContentDescription
        if (!ownToolbar && setupToolbar() != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            icon?.let { supportActionBar?.setHomeAsUpIndicator(it) }
            supportActionBar?.setHomeActionContentDescription(label)
        }
        return (page as? ICollapsingToolbarManager.ICollapsingToolbarFragment)?.toolbarScrollMode
                ?: if (ownToolbar) ToolbarScrollMode.None else ToolbarScrollMode.Fixed
    }

    /** The activity's title (a page may set it) goes to the toolbar that is the action bar. */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        supportActionBar?.title = title
    }

    override fun hideShadow() = setShadowElevation(0f)

    override fun showShadow() = setShadowElevation(resources.getDimension(R.dimen.toolbar_elevation))

    private fun setShadowElevation(elevation: Float) {
        supportActionBar?.elevation = elevation
        findViewById<View>(R.id.app_bar)?.let { ViewCompat.setElevation(it, elevation) }
    }
}
