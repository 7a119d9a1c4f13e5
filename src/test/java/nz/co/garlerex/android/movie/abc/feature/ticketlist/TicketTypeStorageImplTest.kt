/*
 * Writes ticket types to the app's database through TicketTypeStorageImpl and reads them back by
 * session and cinema. An insert replaces what was stored for its own session only. Reads come back
 * ordered by displaySequence, and each type keeps its subscription ids.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import nz.co.garlerex.android.movie.abc.db.VistaDbHelper

import unnamed.TicketTypeModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TicketTypeStorageImplTest {
    /**
     * A real database helper on the Robolectric application's context, not a fake.
     */
    private val storage = TicketTypeStorageImpl(VistaDbHelper(RuntimeEnvironment.getApplication()))

    private fun ticket(code: String, session: String, order: Int, ids: List<Int> = emptyList()) =
        TicketTypeModel(ticketTypeCode = code, sessionId = session, cinemaId = "9", displaySequence = order, subscriptionIds = ids)

    @Test
    fun aSessionsTicketTypesAreReplacedAndReadInServerOrder() {
        storage.insertTicketTypes(listOf(ticket("OLD", "s1", 0), ticket("OTHER", "s2", 0))).blockingAwait()
        // This second insert for s1 lists B before A; afterwards s1's OLD is gone, while s2's
        // OTHER stays.
        storage.insertTicketTypes(listOf(ticket("B", "s1", 1, listOf(3, 7)), ticket("A", "s1", 0))).blockingAwait()

        val s1 = storage.getTicketTypes("s1", "9").blockingGet()
        // A (sequence 0) comes before B (sequence 1), the reverse of insertion order.
        assertEquals(listOf("A", "B"), s1.map { it.ticketTypeCode })
        assertEquals(listOf(3, 7), s1[1].subscriptionIds)
        assertEquals(listOf("OTHER"), storage.getTicketTypes("s2", "9").blockingGet().map { it.ticketTypeCode })
    }
}
