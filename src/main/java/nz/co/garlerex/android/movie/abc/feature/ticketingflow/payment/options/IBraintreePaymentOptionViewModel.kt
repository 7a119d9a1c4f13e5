package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

/**
 * The option that pays with Braintree.
 */
interface IBraintreePaymentOptionViewModel : IPaymentOptionViewModel
