package nz.co.garlerex.android.movie.abc.models

import com.google.gson.annotations.SerializedName

/**
 * Identifies a film to the loyalty rating service by its head-office code and key.
 */
data class FilmIdentifier(
    @SerializedName("HOCode") val hoCode: String?,
    @SerializedName("HOPK") val hopk: String?
)
