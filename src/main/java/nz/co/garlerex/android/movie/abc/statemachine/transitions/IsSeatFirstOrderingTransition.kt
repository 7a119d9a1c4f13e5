/*
 * Decides whether the session uses seat-first ordering by asking the service about the order's
 * indexing session. It writes the answer onto the shared order state and also resolves the
 * returned promise with it. Code reading orderState.isSeatFirstOrdering therefore sees this result
 * only once the promise has resolved.
 */
package nz.co.garlerex.android.movie.abc.statemachine.transitions

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.seatfirstflow.SeatFirstOrderService
import nz.co.garlerex.android.movie.abc.statemachine.Progress
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class IsSeatFirstOrderingTransition(
    private val seatFirstOrderService: SeatFirstOrderService,
    private val orderState: OrderState
) : Transition {

    override fun isAllowed(): Promise<Boolean, String, Progress> {
        // A new promise and lookup are made on every call, so repeated checks query the service
        // again.
        val promise = DeferredObject<Boolean, String, Progress>()
        // The promise resolves on success; on error it is logged and the ticket-first path is taken.
        seatFirstOrderService.isSeatFirstOrderingEnabled(orderState.indexingSessionId)
            .subscribeBy(onError = { e ->
                Timber.e(e)
                orderState.isSeatFirstOrdering = false
                promise.resolve(false)
            }, onSuccess = { isSeatFirstFlow ->
                orderState.isSeatFirstOrdering = isSeatFirstFlow
                promise.resolve(isSeatFirstFlow)
            })
        // No scheduler is set here, so whether resolution is synchronous depends on the threading
        // of the service's source.
        return promise.promise()
    }
}
