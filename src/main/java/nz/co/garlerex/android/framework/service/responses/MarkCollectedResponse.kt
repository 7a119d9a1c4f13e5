/*
 * Mark-collected reply carrying a pickup number, an error description and a result.
 */
package nz.co.garlerex.android.framework.service.responses

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

/**
 * Here result is a plain field, not an IResponse override.
 */
data class MarkCollectedResponse(
        @SerializedName("ErrorDescription")
        val errorDescription: String?,
        @SerializedName("PickupNumber")
        val pickupNumber: String?,
        @SerializedName("Result")
        val result: ResultCode
)
