/*
 * Exposes the observable message text for the disabled card payment row.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import nz.co.garlerex.android.movie.abc.observables.ObservableField

/**
 * The row that says card payments are turned off.
 */
interface IDisabledPaymentMethodViewModel {
    val text: ObservableField<String>
}
