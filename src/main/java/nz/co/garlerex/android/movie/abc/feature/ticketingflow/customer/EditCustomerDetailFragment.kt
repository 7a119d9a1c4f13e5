/*
 * Reuses the customer detail form, but a save closes the host activity with RESULT_OK instead of
 * advancing the state machine.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.customer

import android.app.Activity

class EditCustomerDetailFragment: CustomerDetailFragment() {
    override fun onCustomerDetailSaved() {
        activity!!.setResult(Activity.RESULT_OK)
        activity!!.finish()
    }
}
