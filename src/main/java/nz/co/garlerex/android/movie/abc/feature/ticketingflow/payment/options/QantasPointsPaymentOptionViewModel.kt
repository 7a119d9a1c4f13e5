package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

/**
 * The option that pays with Qantas Frequent Flyer points.
 */
interface QantasPointsPaymentOptionViewModel : IPaymentOptionViewModel
