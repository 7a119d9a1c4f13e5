/*
 * Lets the flow move on only when stored customer details exist and report themselves valid,
 * answering synchronously through an already-resolved promise.
 */
package nz.co.garlerex.android.movie.abc.statemachine.transitions

import nz.co.garlerex.android.movie.abc.service.payment.ICustomerService
import nz.co.garlerex.android.movie.abc.statemachine.Progress
import nz.co.garlerex.android.movie.abc.utils.Promises
import nz.co.garlerex.android.movie.abc.utils.orFalse
import org.jdeferred.Promise

class RequiresCustomerDetail(private val customerService: ICustomerService) : Transition {

  override fun isAllowed(): Promise<Boolean, String, Progress> {
    val customerDetail = customerService.existingDetails
    // When there are no details, the safe call yields null, and orFalse turns that into false.
    return Promises.resolve(customerDetail?.isValid.orFalse())
  }
}
