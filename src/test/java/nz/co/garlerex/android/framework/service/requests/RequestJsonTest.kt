package nz.co.garlerex.android.framework.service.requests

import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestJsonTest {

    @Test
    fun selectedSeatIsWrittenUnderTheServersKeys() {
        val json = JsonParser.parseString(Gson().toJson(SelectedSeatRequestEntity("0000000001", 1, 4, 7))).asJsonObject

        assertEquals(setOf("AreaCategoryCode", "AreaNumber", "RowIndex", "ColumnIndex"), json.keySet())
        assertEquals("0000000001", json["AreaCategoryCode"].asString)
        assertEquals(4, json["RowIndex"].asInt)
        assertEquals(7, json["ColumnIndex"].asInt)
    }
}
