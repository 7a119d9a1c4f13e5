/*
 * Completes the Completable emitter when the wallet promise settles, whether it resolved or was
 * rejected. It ignores state, result and error, so the stream ends in both cases.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import io.reactivex.CompletableEmitter
import nz.co.garlerex.android.movie.abc.appservice.ServiceError
import nz.co.garlerex.android.movie.abc.models.WalletCard
import org.jdeferred.AlwaysCallback
import org.jdeferred.Promise

class SavedCardsAlwaysCallback(private val observer: CompletableEmitter) : AlwaysCallback<List<WalletCard>, ServiceError> {
    override fun onAlways(state: Promise.State?, result: List<WalletCard>?, fail: ServiceError?) {
        observer.onComplete()
    }
}
