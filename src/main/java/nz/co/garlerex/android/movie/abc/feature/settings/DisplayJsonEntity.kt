/*
 * Gson model of the display config's top level; myProfile maps the JSON key of the same name and
 * is null when that key is absent.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.annotations.SerializedName

data class DisplayJsonEntity(
    @SerializedName("myProfile")
    val myProfile: LoyaltyDetailsProfileEntity?
)
