/*
 * Ticket types returned for a barcode, alongside an integer response code.
 */
package nz.co.garlerex.android.framework.service.responses

import com.google.gson.annotations.SerializedName
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import unnamed.TicketTypeEntity

data class GetTicketsForBarcodeResponse(
        val ResponseCode: Int,
        val ErrorDescription: String?,
        @SerializedName("Tickets") val tickets: List<TicketTypeEntity>?
) : IResponse {
    /**
     * The integer code is turned into a ResultCode by findByAbbr each time result is read.
     */
    override val result get() = ResultCode.findByAbbr(ResponseCode)
}
