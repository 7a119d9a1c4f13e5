/*
 * A web-redirect payment option that configure sets up from one PaymentMethodModel.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

/**
 * An option that pays on a web payment page of a method the cinema offers.
 */
interface WebRedirectPaymentOptionViewModel : IPaymentOptionViewModel {
    fun configure(paymentMethod: PaymentMethodModel)
}
