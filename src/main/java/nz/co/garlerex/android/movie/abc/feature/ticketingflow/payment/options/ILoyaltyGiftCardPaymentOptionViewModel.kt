package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

/**
 * The option that pays with the gift balance of the member's loyalty card.
 */
interface ILoyaltyGiftCardPaymentOptionViewModel : IPaymentOptionViewModel
