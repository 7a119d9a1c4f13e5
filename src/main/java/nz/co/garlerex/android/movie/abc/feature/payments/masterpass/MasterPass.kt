/*
 * Reads both conditions on every access, so the answer follows changes to settings and to the
 * order. For example, an order totalling 0 cents including fees hides Masterpass even when it is
 * enabled.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.masterpass

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings

/**
 * Masterpass is offered when the cinema chain turns it on and there is something to pay.
 */
class MasterPass @Inject constructor(
    private val paymentSettings: PaymentSettings,
    private val orderState: OrderState
) : IMasterPass {
    override val isAllowed: Boolean
        get() = paymentSettings.isMasterpassEnabled && orderState.orderTotalInCentsIncludingFee > 0
}
