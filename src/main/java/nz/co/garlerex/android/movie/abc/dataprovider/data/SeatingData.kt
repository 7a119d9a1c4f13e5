/*
 * A singleton cache of one seat layout per session id: putting replaces that session's layout, and
 * getting returns null until one is put.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import com.google.inject.Singleton
import nz.co.garlerex.android.framework.model.seating.Theatre
import java.util.concurrent.ConcurrentHashMap

/**
 * The seat layouts fetched for sessions, with the seats chosen in them.
 */
@Singleton
class SeatingData {

    /**
     * A concurrent map, so puts and gets from different threads need no lock.
     */
    private val theatresBySession = ConcurrentHashMap<String, Theatre>()

    fun putSeatsForSession(sessionId: String, theatre: Theatre) {
        theatresBySession[sessionId] = theatre
    }

    fun getSeatsForSession(sessionId: String): Theatre? = theatresBySession[sessionId]

    /**
     * Forgets the layouts, and with them every seat chosen in them.
     */
    fun resetAllSeatSelections() {
        theatresBySession.clear()
    }
}
