package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService


import io.reactivex.Observable

/**
 * State is exposed through Observable streams, which a view observes instead of polling the model.
 */
interface TicketListViewModel {

    val ticketData: Observable<TicketListViewResult>
    val updateTotal: Observable<Unit>
    val loading: Observable<Boolean>
    val nextButtonStatus: Observable<TicketContinueButtonStatus>
    val errors: Observable<String>
    val navigation: Observable<TicketListDestination>
    val analyticsService: IAnalyticsService
    val loginButtonVisibility: Observable<Boolean>
    val orderTimerUpdateType: OrderTimerUpdateType

    fun initialise()
    fun addTicket(ticket: TicketListItemTicket)
    fun removeTicket(ticket: TicketListItemTicket)
    fun removeThirdPartyTicket(ticket: TicketListItemThirdPartyTicket)
    fun removeVoucher(ticketId: String)
    /**
     * The recognition id defaults to null, so a call with only a ticket type code is allowed; a
     * null code is a plain sign-in.
     */
    fun requestLogin(limitlessTicketCode: String?, loyaltyRecognitionId: String? = null)
    fun requestVoucher(barcode: String, pin: String?)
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
