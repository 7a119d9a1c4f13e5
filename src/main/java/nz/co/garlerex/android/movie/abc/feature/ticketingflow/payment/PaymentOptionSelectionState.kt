/*
 * Holds the previous and current payment option selections; either may be null.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IPaymentOptionViewModel

data class PaymentOptionSelectionState(val previousSelection: IPaymentOptionViewModel?, val currentSelection: IPaymentOptionViewModel?)
