/*
 * A nullable name/value pair that Gson reads from the keys name and value.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class SettingEntity(@SerializedName("name") val name: String?,
                         @SerializedName("value") val value: String?)
