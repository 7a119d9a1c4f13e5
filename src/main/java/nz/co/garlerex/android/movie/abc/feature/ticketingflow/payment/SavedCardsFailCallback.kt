/*
 * On wallet failure, shows a fixed card-wallet error message through the parent's error presenter;
 * the ServiceError, possibly null, is not read.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.ServiceError
import org.jdeferred.FailCallback

class SavedCardsFailCallback(private val parent: SavedCardsSubscribe) : FailCallback<ServiceError> {
    override fun onFail(result: ServiceError?) {
        parent.viewModel.errorPresenter.showError(R.string.payment_card_wallet_failure_message)
    }
}
