/*
 * Checks two pieces of search state with no server involved. The first is the history service's
 * per-type list of earlier searches. The second is how the search manager handles new text, with
 * every bus post captured in a list. The history service gets a context provider whose only
 * context is the Robolectric application. The manager gets a bus whose register and unregister do
 * nothing.
 */
package nz.co.garlerex.android.movie.abc.search

import android.app.Application
import android.app.Activity
import android.content.Context
import org.robolectric.RuntimeEnvironment
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.SearchTextChangedEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {

    @Test
    fun earlierSearchesAreKeptMostRecentFirstWithoutRepeats() {
        val service = HistoricalSearchService(object : IContextProvider {
            override fun getCurrentActivity(): Activity? = null
            override fun getApplicationContext(): Context = RuntimeEnvironment.getApplication()
        })
        // There are seven non-blank entries, and two of them differ only in case. The expected
        // five show three things: the blank entry is dropped, "Popcorn" replaces the earlier
        // "popcorn" at its newer place, and "nachos", now sixth, falls off the end.
        listOf("popcorn", "nachos", "Popcorn", " ", "coke", "ice", "tea", "water")
            .forEach { service.addHistoricalSearch(HistoricalSearchModel.buildConcession(it)) }

        assertEquals(listOf("water", "tea", "ice", "coke", "Popcorn"),
            service.getHistoricalSearches(HistoricalSearchModel.TYPE_CONCESSION).map { it.text })
        // Asking for a type that was never added gives an empty list, not a failure.
        assertEquals(emptyList<HistoricalSearchModel>(), service.getHistoricalSearches("film"))
    }

    @Test
    fun aNewSearchTextIsPostedOnceAndSetOnTheQuery() {
        val posted = mutableListOf<Any>()
        val manager = SearchManager(object : BusInterface {
            override fun register(subscriber: Any) {}
            override fun unregister(subscriber: Any) {}
            override fun post(event: Any) { posted += event }
        })

        // Setting the state is expected to post nothing; only the two setSearchText calls post,
        // one event each, in call order.
        manager.setSearchState("pop", "Search")
        manager.setSearchText("pop")
        manager.setSearchText("popcorn")

        assertEquals(listOf(SearchTextChangedEvent("pop"), SearchTextChangedEvent("popcorn")), posted)
        // The query holds the latest text, the same value getSearchText returns.
        assertEquals("popcorn", manager.queryChangedEvent.get())
        assertEquals("popcorn", manager.getSearchText())
    }
}
