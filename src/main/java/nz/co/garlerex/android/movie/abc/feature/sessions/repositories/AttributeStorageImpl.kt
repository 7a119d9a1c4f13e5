/*
 * Each store call serialises the whole list with Gson and overwrites one preference key. Every
 * read parses that key again when the Single runs, so nothing is cached in memory.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.repositories

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.inject.Inject
import io.reactivex.Single
import unnamed.Attribute

/**
 * Keeps the attributes as one JSON list in private preferences.
 */
class AttributeStorageImpl @Inject constructor(context: Context) : AttributeStorage {

    private val prefs = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun store(attributes: List<Attribute>) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // read right after store sees the new list.
        prefs.edit().putString(ATTRIBUTES_KEY, gson.toJson(attributes)).apply()
    }

    override fun getAllAttributes(): Single<List<Attribute>> = Single.fromCallable { load() }

    /**
     * An empty shortNames list gives an empty result rather than an error, as long as something is
     * stored; the filter keeps the stored order.
     */
    override fun getByShortNames(shortNames: List<String>): Single<List<Attribute>> =
        Single.fromCallable { load().filter { it.shortName in shortNames } }

    private fun load(): List<Attribute> {
        val json = prefs.getString(ATTRIBUTES_KEY, null) ?: throw NoSuchElementException("No attributes stored")
        // The anonymous TypeToken keeps the List element type, which Java erasure would otherwise
        // hide from Gson.
        return gson.fromJson(json, object : TypeToken<List<Attribute>>() {}.type)
    }

    companion object {
        private const val NAME = "attribute_storage"
        private const val ATTRIBUTES_KEY = "attributes_json"
    }
}
