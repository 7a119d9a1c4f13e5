package nz.co.garlerex.android.movie.abc.service.odata

import com.google.gson.annotations.SerializedName

/**
 * An advertising profile of a territory.
 */
data class AdvertisingProfileEntity(@SerializedName("ID") val id: String?)
