/*
 * Hosts TerritorySelectionFragment in R.id.content and lets that fragment handle back presses
 * first. The fragment is added only on a fresh start. After recreation, the fragment manager
 * restores it.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.ui.activities.ForegroundActivity

/**
 * Hosts the territory choice on its own, as the launch asks for it before any main screen.
 */
class TerritorySelectionActivity : ForegroundActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_territory_selection)
        // Skipped when state is restored, since the fragment manager has already re-added the
        // page. Replacing it again would discard the restored page's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.content, TerritorySelectionFragment())
                    .commit()
        }
    }

    /** The page decides whether back may leave it (not while a territory must be chosen). */
    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(R.id.content) as? TerritorySelectionFragment
        // Falls back to the default back behaviour when the page is missing or returns false. Only
        // true keeps the activity open.
        if (page?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Lets Java callers write TerritorySelectionActivity.getLaunchIntent without going through
         * Companion.
         */
        @JvmStatic
        fun getLaunchIntent(context: Context): Intent = Intent(context, TerritorySelectionActivity::class.java)
    }
}
