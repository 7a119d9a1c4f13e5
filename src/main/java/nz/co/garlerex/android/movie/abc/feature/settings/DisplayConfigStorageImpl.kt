/*
 * Reads the display profile from the display_config raw resource and parses it with Gson. The
 * display getter defers the read until subscription and copies the stream to text as UTF-8. Blank
 * text yields an empty Optional. Otherwise mapToProfile turns the myProfile object into a
 * LoyaltyDetailsProfile, with LoyaltyDetailsOption values decoded by
 * LoyaltyDetailsOptionDeserializer.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.inject.Inject

import io.reactivex.Single

import java.io.StringWriter

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsOption
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsProfile
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional

import org.apache.commons.io.IOUtils

internal class DisplayConfigStorageImpl @Inject constructor(
    private val contextProvider: IContextProvider
) : DisplayConfigStorage {
    override val display: Single<Optional<LoyaltyDetailsProfile>>
        get() = Single.defer {
            val stream = contextProvider.applicationContext
                .resources
                .openRawResource(R.raw.display_config)
            val writer = StringWriter()
            IOUtils.copy(stream, writer, "UTF-8")
            val text = writer.toString()
            if (text.isBlank()) {
                Single.just(Optional.None)
            } else {
                val parser = JsonParser()
                val json = parser.parse(text)
                // Text that is not a JSON object makes asJsonObject throw, which is delivered as
                // the Single's error.
                Single.just(mapToProfile(json.asJsonObject).asOptional())
            }
        }

    /**
     * Returns null when myProfile or its options are missing; a missing highlightedOption defaults
     * to false.
     */
    private fun mapToProfile(jsonObject: JsonObject): LoyaltyDetailsProfile? {
        return GsonBuilder().apply {
            registerTypeAdapter(LoyaltyDetailsOption::class.java, LoyaltyDetailsOptionDeserializer())
        }.create().fromJson(jsonObject, DisplayJsonEntity::class.java).myProfile?.let {
            val highlightedOption: Boolean = it.highlightedOption ?: false
            it.options?.let {
                LoyaltyDetailsProfile(
                    highlightFirstOption = highlightedOption,
                    options = it
                )
            }
        }
    }
}
