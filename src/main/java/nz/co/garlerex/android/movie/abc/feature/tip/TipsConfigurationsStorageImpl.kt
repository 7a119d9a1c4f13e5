/*
 * Stores the tip configurations as one JSON string in private preferences, serialised with Gson. A
 * read parses the whole list, and a save overwrites it.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.inject.Inject
import io.reactivex.Single

/**
 * Keeps the tip options as one JSON list in the app's preferences.
 */
class TipsConfigurationsStorageImpl @Inject constructor(context: Context) : TipsConfigurationsStorage {

    /**
     * Uses the application context, so holding this object never keeps an activity alive.
     */
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun getTipsConfigurations(): Single<List<TipsConfigurationStorageModel>> = Single.fromCallable {
        val json = prefs.getString(KEY_CONFIGURATIONS, null)
        // No stored string means nothing has been saved yet. Otherwise the TypeToken keeps the
        // List's element type, which erasure would lose, so Gson builds
        // TipsConfigurationStorageModel items.
        if (json == null) emptyList()
        else gson.fromJson<List<TipsConfigurationStorageModel>>(json, object : TypeToken<List<TipsConfigurationStorageModel>>() {}.type)
    }

    override fun saveTipsConfigurations(configurations: List<TipsConfigurationStorageModel>) {
        // Serialises the whole list and writes it asynchronously with apply.
        prefs.edit().putString(KEY_CONFIGURATIONS, gson.toJson(configurations)).apply()
    }

    private companion object {
        const val PREFS_NAME = "TipsConfigurationsStorage"
        const val KEY_CONFIGURATIONS = "tipsConfigurations"
    }
}
