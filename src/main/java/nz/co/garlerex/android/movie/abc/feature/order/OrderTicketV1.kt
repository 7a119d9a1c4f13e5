package nz.co.garlerex.android.movie.abc.feature.order

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.framework.service.responses.OrderBookingFeeV2Entity

/**
 * A ticket of a Connect (V1) order, with the seat it holds when seats are allocated.
 */
data class OrderTicketV1(
    @SerializedName("Id") val id: String,
    @SerializedName("TicketTypeCode") val ticketTypeCode: String,
    @SerializedName("PriceCents") val priceCents: Int = 0,
    @SerializedName("Barcode") val barcode: String?,
    @SerializedName("DealDefinitionId") val dealDefinitionId: String?,
    @SerializedName("LoyaltyRecognitionId") val loyaltyRecognitionId: String?,
    @SerializedName("BookingFee") val bookingFee: OrderBookingFeeV2Entity?,
    @SerializedName("AmountSavedCents") val amountSavedCents: Int?,
    @SerializedName("SeatAreaNumber") val seatAreaNumber: Int?,
    @SerializedName("SeatAreaCatCode") val seatAreaCatCode: String?,
    @SerializedName("SeatRowIndex") val seatRowIndex: Int?,
    @SerializedName("SeatColumnIndex") val seatColumnIndex: Int?,
    @SerializedName("SeatRowId") val seatRowId: String?,
    @SerializedName("SeatNumber") val seatNumber: String?
)
