package unnamed

import com.google.gson.JsonParser
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

import nz.co.garlerex.android.movie.abc.service.volley.requests.GsonProvider

class JsonHelpersTest {

    @Test
    fun connectBodiesUseTheServersKeysAndLocalDateTimes() {
        val json = JsonParser.parseString(Serializer.objectToJson(ApiSessionTicketType("0001", 2))).asJsonObject
        assertEquals(setOf("TicketTypeCode", "Quantity"), json.keySet())

        val date = DateTime(2024, 3, 8, 19, 30, DateTimeZone.forOffsetHours(13))
        assertEquals("\"2024-03-08T19:30:00\"", GsonProvider.gson.toJson(date))
    }

    @Test
    fun storedJsonKeepsTheInstantAndReadsDatesWithOrWithoutOffset() {
        val date = DateTime(2024, 3, 8, 19, 30, DateTimeZone.forOffsetHours(13))
        val back = JsonUtils.fromJson(JsonSerializerUtils.toJson(ExpiryPoints(50.0, date, 3)), ExpiryPoints::class.java)
        assertEquals(date.millis, back.expireOn!!.millis)

        val local = GsonProvider.v2Gson.fromJson("\"2024-03-08T19:30:00\"", DateTime::class.java)
        assertEquals(19, local.hourOfDay)
    }
}
