package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService

import unnamed.ro2
import unnamed.se2

/**
 * State is exposed through se2 streams, which a view observes instead of polling the model.
 */
interface TicketListViewModel {

    val ticketData: se2<TicketListViewResult>
    val updateTotal: se2<ro2>
    val loading: se2<Boolean>
    val nextButtonStatus: se2<TicketContinueButtonStatus>
    val errors: se2<String>
    val navigation: se2<TicketListDestination>
    val analyticsService: IAnalyticsService
    val loginButtonVisibility: se2<Boolean>
    val orderTimerUpdateType: OrderTimerUpdateType

    fun initialise()
    fun addTicket(ticket: TicketListItemTicket)
    fun removeTicket(ticket: TicketListItemTicket)
    fun removeThirdPartyTicket(ticket: TicketListItemThirdPartyTicket)
    fun removeVoucher(barcode: String)
    /**
     * Password defaults to null, so a call with only a username is allowed.
     */
    fun requestLogin(username: String?, password: String? = null)
    fun requestVoucher(barcode: String, pin: String)
    fun scanBarcode()
    fun back()
    fun next()

    /**
     * Typed voucher entry needs a barcode and a pin; scanned entry gets only the barcode.
     */
    fun updateVoucherBarcodeFromInput(barcode: String, pin: String)
    fun updateVoucherBarcodeFromScanner(barcode: String)
    fun requestThirdPartyTicket(ticket: TicketListItemThirdPartyTicket)
}
