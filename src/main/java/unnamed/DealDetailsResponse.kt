/*
 * Gson model of a deal details reply, typed as IResponse so its Result is checked like other
 * replies. Each DealGroup pairs the ticket types and concession codes it covers with a quantity
 * range. Every level is nullable, so readers must allow for missing groups, components or bounds.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.framework.service.responses.IResponse
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

/**
 * A deal's definition: its groups of tickets and concessions and how many of each it accepts.
 */
data class DealDetailsResponse(
    @SerializedName("Result") override val result: ResultCode?,
    @SerializedName("DealDefinitionId") val dealDefinitionId: String?,
    @SerializedName("DealGroups") val dealGroups: List<DealGroup>?
) : IResponse {

    data class DealGroup(
        @SerializedName("Components") val components: Components?,
        @SerializedName("AcceptanceCriteria") val acceptanceCriteria: AcceptanceCriteria?
    )

    data class Components(
        @SerializedName("Tickets") val tickets: List<TicketComponent>?,
        @SerializedName("Concessions") val concessions: List<ConcessionComponent>?
    )

    data class TicketComponent(@SerializedName("TicketTypeCode") val ticketTypeCode: String?)

    /**
     * DiscountValue and DiscountType stay raw Ints, with no enum mapping in this model.
     */
    data class ConcessionComponent(
        @SerializedName("ConcessionCode") val concessionCode: String?,
        @SerializedName("DiscountValue") val discountValue: Int?,
        @SerializedName("DiscountType") val discountType: Int?
    )

    data class AcceptanceCriteria(@SerializedName("QuantityRange") val quantityRange: QuantityRange?)

    /**
     * A group takes between MinimumRequired and MaximumAvailable items, and either bound may be
     * null.
     */
    data class QuantityRange(
        @SerializedName("MinimumRequired") val minimumRequired: Int?,
        @SerializedName("MaximumAvailable") val maximumAvailable: Int?
    )
}
