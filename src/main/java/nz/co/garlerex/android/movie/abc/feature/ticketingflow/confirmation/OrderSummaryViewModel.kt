/*
 * Defines the contract for an order summary view model in the ticketing flow. It exposes reactive
 * streams for edit requests and order state, read-only lists of tickets, concession groups and
 * extra information, mutable display text, and actions to initialize, comment, choose delivery and
 * check out. The nested data and enum types hold the rows and states these members carry.
 * Initialization and checkout report completion through no-argument callbacks rather than return
 * values.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.utils.VistaCleanable

interface OrderSummaryViewModel : VistaCleanable {

    /**
     * Each emission pairs a selection with an optional deal, which is null when no deal applies.
     */
    val editRequest: Observable<Pair<Selection, SimpleConcessionDeal?>>
    val analyticsService: IAnalyticsService

    /**
     * Emits nothing until a state has been set, which is distinct from IDLE.
     */
    val state: Observable<OrderSummaryState>
    val tickets: List<OrderSummaryTicket>
    val concessions: List<OrderSummaryConcessionGroup>
    val otherInformation: List<OrderSummaryOtherInformation>

    var seatsInformation: String
    var bookingFeeMessage: CharSequence?
    var commentText: String
    var showComment: Boolean
    var title: String
    var sessionTime: String
    var total: String
    var cinemaName: String
    val filmTitle: String?
    var nextActionTitle: OrderSummaryNextActionTitle
    var selectedState: DeliveryOption


    /**
     * The comment text is passed in directly, so a caller does not have to call updateComment
     * first; onFinished carries no result.
     */
    fun checkOut(commentText: String, onFinished: () -> Unit)
    fun editConcession(concessionId: String)
    fun initialize(onFinished: () -> Unit)
    fun updateComment(comment: String)
    fun selectDeliveryOption(option: DeliveryOption)

    enum class OrderSummaryNextActionTitle {
        CHECKOUT,
        CONTINUE
    }

    /**
     * hasDeal is a val while the other fields are vars, so deal status is fixed when a row is
     * built.
     */
    data class OrderSummaryTicket(
        var quantity: Int,
        var ticketTitle: String,
        var ticketPrice: String,
        var secondaryPrice: String?,
        val hasDeal: Boolean
    )

    /**
     * copy() keeps the same concessions list reference, so changes made through one copy show in
     * the other.
     */
    data class OrderSummaryConcessionGroup(
        var groupType: OrderSummaryConcessionGroupType,
        var message: String?,
        var concessions: MutableList<OrderSummaryConcession>
    )

    enum class OrderSummaryConcessionGroupType {
        USER_SELECTED, PICKUP_ONLY, DELIVERY_ONLY
    }

    data class OrderSummaryConcession(
        val concessionId: String,
        var quantity: Int,
        var concessionTitle: String,
        var concessionDetails: String?,
        val concessionPrice: String,
        val iconUrl: String?,
        var secondaryPrice: String?,
        var isDeal: Boolean,
        var dealName: String?
    )

    data class OrderSummaryOtherInformation(
        val title: String,
        val message: String
    )

    enum class OrderSummaryState {
        IDLE,

        PROCESSING,

        COMPLETED,

        VALIDATED,

        ERROR
    }

    /**
     * Visibilities are stored as Ints, one for each view or button group, rather than as Booleans.
     */
    data class OrderSummaryViewsVisibility(
        var orderComment: Int,
        var userChoiceItems: Int,
        var deliverButtonOnly: Int,
        var pickupOnlyButton: Int,
        var bothButtonsTogether: Int
    )
}
