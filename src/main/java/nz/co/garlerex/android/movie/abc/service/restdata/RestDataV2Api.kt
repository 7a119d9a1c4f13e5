package nz.co.garlerex.android.movie.abc.service.restdata

import nz.co.garlerex.android.framework.service.requests.CreateOrderRequest
import nz.co.garlerex.android.framework.service.requests.GiftCardBalanceCheckRequest
import nz.co.garlerex.android.framework.service.requests.SetTicketsRequest
import nz.co.garlerex.android.framework.service.requests.SwapSeatsRequest
import nz.co.garlerex.android.framework.service.requests.ValidateTicketVoucherRequest
import nz.co.garlerex.android.framework.service.requests.ValidateTicketVoucherResponse
import nz.co.garlerex.android.framework.service.responses.CreateOrderResponse
import nz.co.garlerex.android.framework.service.responses.GiftCard
import nz.co.garlerex.android.framework.service.responses.OrderV2Response

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Calls return deferred values of the Single and Completable types; each implementation builds the request
 * and nothing on this interface opens a connection itself.
 */
interface RestDataV2Api {

  /*
   * Orders
   */

  /**
   * Create an order.
   *
   * @param createOrderRequest details about the order to be created
   *
   * @return Observable that will return details of the new order
   */
  fun createOrder(createOrderRequest: CreateOrderRequest): Single<CreateOrderResponse>


  /**
   * Get specific gift card balance
   *
   * @param giftCardBalanceCheckRequest details about the gift card to be checked
   *
   * @return Observable that will return the gift card
   */
  fun getGiftCardBalance(giftCardBalanceCheckRequest: GiftCardBalanceCheckRequest): Single<GiftCard>

  /**
   * This sets the tickets selected by the user for a session on an order.
   *
   * @param setTicketsRequest details about which tickets to book in booking
   * @param userSessionId the user session id for the order
   * @param sessionId the session id
   * @param loyaltySessionToken optional loyalty session token, sent as a header
   *
   * @return Observable that will return details of the updated order
   */
  fun setTickets(setTicketsRequest: SetTicketsRequest, userSessionId: String, sessionId: String, loyaltySessionToken: String? = null): Single<OrderV2Response>

  /**
   * Set Tip on order.
   * This sets tip amount on order
   *
   * @param tip the tip amount
   * @param userSessionId the user session id for the order
   *
   * @return completable
   */
  fun setTip(tip: Long, userSessionId: String): Completable

  /**
   * This method swaps booked seats for alternate seats as chosen by the user.
   *
   * @param swapSeatRequest details about which tickets to swap from booking
   * @param bookingId id of the booking
   * @param cinemaId the cinema id
   *
   * @return Completable
   */
  fun swapSeats(swapSeatRequest: SwapSeatsRequest, bookingId: String, cinemaId: String): Completable

  /**
   * This method validates the ability for a ticket voucher to be applied to an order
   *
   * @param validateTicketVoucherRequest An instance of ValidateTicketVoucherRequest
   *
   * @return Observable emitting the result of the ticket voucher validation
   */
  fun validateTicketVoucher(validateTicketVoucherRequest: ValidateTicketVoucherRequest): Single<ValidateTicketVoucherResponse>
}
