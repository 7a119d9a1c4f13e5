/*
 * Interface over the one stored customer detail: load reads it, store replaces any earlier one,
 * and clear removes it.
 */
package unnamed

import io.reactivex.Maybe

import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings.CustomerDetail

/**
 * Keeps the contact details an anonymous customer last entered for payment.
 */
interface CustomerDetailsStorage {
    /**
     * Empty when nothing is stored.
     */
    fun load(): Maybe<CustomerDetail>

    fun store(customerDetail: CustomerDetail)

    fun clear()
}
