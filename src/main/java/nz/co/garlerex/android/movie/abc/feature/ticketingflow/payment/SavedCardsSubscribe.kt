/*
 * Completable source that requests the loyalty card wallet with a true flag and attaches done,
 * fail and always callbacks, so the emitter completes after either outcome.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class SavedCardsSubscribe(val viewModel: PaymentOptionsListViewModelImpl) : CompletableOnSubscribe {
    override fun subscribe(observer: CompletableEmitter) {
        viewModel.paymentService.getLoyaltyCardWallet(true).apply {
            then(SavedCardsDoneCallback(this@SavedCardsSubscribe))
            fail(SavedCardsFailCallback(this@SavedCardsSubscribe))
            always(SavedCardsAlwaysCallback(observer))
        }
    }
}
