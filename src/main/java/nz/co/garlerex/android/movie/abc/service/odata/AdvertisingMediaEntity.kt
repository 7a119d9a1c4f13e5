package nz.co.garlerex.android.movie.abc.service.odata

import com.google.gson.annotations.SerializedName

/**
 * One advert of an advertising profile: its id (its image is on the content server) and the link
 * it opens.
 */
data class AdvertisingMediaEntity(@SerializedName("ID") val id: String?, @SerializedName("Url") val url: String?)
