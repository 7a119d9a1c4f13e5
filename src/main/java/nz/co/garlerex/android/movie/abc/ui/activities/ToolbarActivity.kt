package nz.co.garlerex.android.movie.abc.ui.activities

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController

/**
 * An activity with the app's toolbar (R.id.toolbar) as its action bar, whose shadow pages may hide.
 */
abstract class ToolbarActivity : ForegroundActivity(), IToolbarManager {

    val navigationController: NavigationController by lazy {
        Injection.getInjector().getInstance(NavigationController::class.java)
    }

    /** Makes R.id.toolbar the action bar; call after setContentView. */
    protected fun setupToolbar(): Toolbar? {
        val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return null
        setSupportActionBar(toolbar)
        return toolbar
    }

    override fun hideShadow() = setShadowElevation(0f)

    override fun showShadow() = setShadowElevation(resources.getDimension(R.dimen.toolbar_elevation))

    private fun setShadowElevation(elevation: Float) {
        supportActionBar?.elevation = elevation
        findViewById<View>(R.id.app_bar)?.let { ViewCompat.setElevation(it, elevation) }
    }
}
