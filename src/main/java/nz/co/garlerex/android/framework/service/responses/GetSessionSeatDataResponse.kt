/*
 * Seat layout response for a session, with each JSON key mapped to its field by a Gson annotation.
 */
package nz.co.garlerex.android.framework.service.responses

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import unnamed.OrderV1

/**
 * Every field is nullable, so a key missing from the payload leaves that field null.
 */
data class GetSessionSeatDataResponse(
        @SerializedName("Result")
        val result: ResultCode?,
        @SerializedName("Order")
        val order: OrderV1?,
        @SerializedName("SeatLayoutData")
        val seatLayoutData: Theatre?,
        @SerializedName("SeatsNotAllocated")
        val seatsNotAllocated: Boolean?,
        @SerializedName("ErrorDescription")
        val errorDescription: String?)
