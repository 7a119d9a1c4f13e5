package nz.co.garlerex.android.movie.abc.ui.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceActivity
import android.preference.SwitchPreference
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.PreferenceFilterableAdapter
import nz.co.garlerex.android.movie.abc.analytics.optin.AnalyticsOptInService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.getCurrentVersion
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.splash.ApplicationDataRepository
import nz.co.garlerex.android.movie.abc.ui.fragments.dialog.FeatureSettingsDialogFragment

/**
 * The app settings (R.xml.settings): analytics tracking, the system notification settings, the
 * features on offer and the version; the search box of the toolbar narrows the list by title.
 */
class SettingsActivity : PreferenceActivity() {

    private val analyticsOptInService by lazy { Injection.getInjector().getInstance(AnalyticsOptInService::class.java) }
    private val navigationController by lazy { Injection.getInjector().getInstance(NavigationController::class.java) }
    private var filterableAdapter: PreferenceFilterableAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.settings)

        findPreference(KEY_VERSION).summary = getCurrentVersion(this)

        val analytics = findPreference(KEY_ANALYTICS) as SwitchPreference
        analytics.setOnPreferenceChangeListener { _, value ->
            analyticsOptInService.allowToSendAnalytics(value as Boolean)
            true
        }
        // The switch shows the stored choice (the check tells only whether the launch prompt is due).
        analytics.isChecked = Injection.getInjector().getInstance(ApplicationDataRepository::class.java).getHasOptedInForAnalyticsTracking()

        findPreference(KEY_NOTIFICATIONS).setOnPreferenceClickListener {
            navigationController.gotoSystemNotificationSettings()
            true
        }
        findPreference(KEY_FEATURES).setOnPreferenceClickListener {
            FeatureSettingsDialogFragment().show(fragmentManager, TAG_FEATURES)
            true
        }

        // The screen binds its list on the next pass of the main loop; the filter wraps it after.
        Handler(Looper.getMainLooper()).post {
            filterableAdapter = PreferenceFilterableAdapter(listView.adapter, preferenceScreen).also {
                listView.adapter = it
                listView.onItemClickListener = it
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val searchView = SearchView(this)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = filterableAdapter?.onQueryTextSubmit(query) ?: false
            override fun onQueryTextChange(newText: String?) = filterableAdapter?.onQueryTextChange(newText) ?: false
        })
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.settings_search)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    companion object {
        private const val KEY_ANALYTICS = "settings_analytics_tracking"
        private const val KEY_NOTIFICATIONS = "settings_notifications"
        private const val KEY_FEATURES = "settings_features"
        private const val KEY_VERSION = "settings_version"
        private const val TAG_FEATURES = "FeatureSettingsDialogFragment"
    }
}
