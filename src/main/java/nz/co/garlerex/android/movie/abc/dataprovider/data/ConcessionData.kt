/*
 * Caches concession tabs per cinema key in a concurrent map, so several threads can store and read
 * tabs without locking.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTab
import java.util.concurrent.ConcurrentHashMap

/**
 * The concession tabs fetched for each cinema (keyed by cinema and operator).
 */
@Singleton
class ConcessionData {

    private val tabsByCinema = ConcurrentHashMap<String, List<ConcessionTab>>()

    fun setConcessionTabsForCinema(cinemaKey: String, tabs: List<ConcessionTab>) {
        tabsByCinema[cinemaKey] = tabs
    }

    fun hasConcessionDataForCinema(cinemaKey: String): Boolean = tabsByCinema.containsKey(cinemaKey)

    /**
     * Throws for a key that was never set or was dropped by clear, so callers check
     * hasConcessionDataForCinema first. Setting a key again replaces its tabs.
     */
    fun getConcessionTabsForCinema(cinemaKey: String): List<ConcessionTab> =
        tabsByCinema[cinemaKey] ?: throw NoDataAvailableException("No concessions for $cinemaKey")

    fun clear() {
        tabsByCinema.clear()
    }
}
