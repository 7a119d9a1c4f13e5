/*
 * Stores each kind's recent search texts as one newline-joined string in a SharedPreferences file
 * named PREFERENCES_PREFIX plus the kind. Adding reads the stored list, puts the new text first
 * and writes the whole list back, capped at MAX_SEARCHES.
 */
package nz.co.garlerex.android.movie.abc.search

import android.content.Context
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider

/**
 * Keeps the last searches of each kind in the preferences "...search.historical.<kind>".
 */
class HistoricalSearchService @Inject constructor(private val contextProvider: IContextProvider) : IHistoricalSearchService {

    /**
     * One file per kind: kind "concession" uses the prefix followed by "concession".
     */
    private fun prefs(type: String) =
        contextProvider.applicationContext.getSharedPreferences("$PREFERENCES_PREFIX$type", Context.MODE_PRIVATE)

    override fun addHistoricalSearch(search: HistoricalSearchModel) {
        val text = search.text.trim()
        if (text.isEmpty()) return
        // Earlier entries equal to the new text ignoring case are dropped, so the newest spelling
        // replaces them. Example: stored [pop, Coke] plus "coke" gives [coke, pop].
        val texts = listOf(text) + getHistoricalSearches(search.type).map { it.text }.filterNot { it.equals(text, ignoreCase = true) }
        // take(MAX_SEARCHES) drops the oldest once five are stored; apply writes in the
        // background.
        prefs(search.type).edit().putString(KEY_SEARCHES, texts.take(MAX_SEARCHES).joinToString(SEPARATOR)).apply()
    }

    override fun getHistoricalSearches(type: String): List<HistoricalSearchModel> =
        prefs(type).getString(KEY_SEARCHES, null)
            ?.split(SEPARATOR)
            ?.filter { it.isNotEmpty() }
            ?.map { HistoricalSearchModel(it, type) }
            ?: emptyList()

    companion object {
        const val PREFERENCES_PREFIX = "nz.co.garlerex.android.movie.abc.search.historical."
        const val MAX_SEARCHES = 5
        private const val KEY_SEARCHES = "searches"
        private const val SEPARATOR = "\n"
    }
}
