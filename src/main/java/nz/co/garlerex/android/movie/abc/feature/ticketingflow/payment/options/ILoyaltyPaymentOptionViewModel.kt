package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

/**
 * The option that pays with the member's loyalty points.
 */
interface ILoyaltyPaymentOptionViewModel : IPaymentOptionViewModel
