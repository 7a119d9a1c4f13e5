package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

import nz.co.garlerex.android.movie.abc.models.HelpTopic

class ModelRulesTest {

    @Test
    fun gridPositionsMapToHelpTopics() {
        assertEquals(listOf(HelpTopic.UNAVAILABLE, HelpTopic.FOOD_PROBLEM, HelpTopic.SEAT_PROBLEM, HelpTopic.EXTRA_ICE,
            HelpTopic.EXTRA_CONDIMENTS, HelpTopic.UNAVAILABLE), (0..5).map { it.toGetHelpTopic() })
    }

    @Test
    fun selectedSeatsSortByAreaRowThenColumn() {
        fun seat(area: Int, row: Int, column: Int) = SelectedSeat().apply { AreaNumber = area; RowIndex = row; ColumnIndex = column }
        val sorted = listOf(seat(2, 0, 0), seat(1, 3, 1), seat(1, 2, 5), seat(1, 3, 0)).sorted()
        assertEquals(listOf("1/2/5", "1/3/0", "1/3/1", "2/0/0"), sorted.map { "${it.AreaNumber}/${it.RowIndex}/${it.ColumnIndex}" })
    }
}
