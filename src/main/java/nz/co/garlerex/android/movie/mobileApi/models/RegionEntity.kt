/*
 * Describes a region read by Gson under the JSON keys named in each @SerializedName, with every
 * field nullable.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class RegionEntity(@SerializedName("id") var id: String?,
                        @SerializedName("code") var code: String?,
                        @SerializedName("filmTerritoryCode") var filmTerritoryCode: String?,
                        @SerializedName("displayName") var displayName: String?,
                        @SerializedName("settingOverrides") var settingOverrides: Array<SettingEntity>? = null)
