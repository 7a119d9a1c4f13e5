/*
 * Builds the two shared Gson instances, each with one DateTime adapter; both read through the same
 * parser and differ only in the printer they write with.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

/**
 * The Gson instances the requests and storages share. Both read ISO-8601 date-times with or without
 * an offset; the Connect (V1) instance writes local date-times without an offset, as Connect does,
 * while the V2 instance writes them with their offset.
 */
object GsonProvider {
    /**
     * Keeps the offset found in the text as the DateTime's zone instead of converting to the
     * default zone; text with no offset takes the default zone.
     */
    private val parser: DateTimeFormatter = ISODateTimeFormat.dateTimeParser().withOffsetParsed()

    /**
     * Writes yyyy-MM-dd'T'HH:mm:ss, with no milliseconds and no offset.
     */
    val gson: Gson = build(ISODateTimeFormat.dateHourMinuteSecond())

    /**
     * Writes yyyy-MM-dd'T'HH:mm:ss.SSSZZ, with milliseconds and the offset.
     */
    val v2Gson: Gson = build(ISODateTimeFormat.dateTime())

    /**
     * nullSafe wraps the adapter so a JSON null reads as null and a null DateTime writes null,
     * which is why write and read only ever see non-null values.
     */
    private fun build(writer: DateTimeFormatter): Gson = GsonBuilder()
        .registerTypeAdapter(DateTime::class.java, object : TypeAdapter<DateTime>() {
            override fun write(out: JsonWriter, value: DateTime) {
                out.value(writer.print(value))
            }

            override fun read(input: JsonReader): DateTime = parser.parseDateTime(input.nextString())
        }.nullSafe())
        .create()
}
