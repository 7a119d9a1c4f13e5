/*
 * Decides whether adding a tip is offered. Orders whose selected concessions total zero cents or
 * less are refused straight away. Any other order asks the tip service about the order's cinema on
 * an IO thread, and that answer becomes the promise's result.
 */
package nz.co.garlerex.android.movie.abc.statemachine.transitions

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.tip.AddTipService
import nz.co.garlerex.android.movie.abc.statemachine.Progress
import nz.co.garlerex.android.movie.abc.utils.Promises
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class IsAddTipAllowedTransition(
	private val orderState: OrderState,
	private val addTipService: AddTipService
) : Transition {
	override fun isAllowed(): Promise<Boolean, String, Progress> {
		return when {
			// With a total of, say, 0 cents, no tip lookup is made and the answer is false.
			orderState.selectedConcessions.getTotalCostInCents() <= 0 -> Promises.resolve(false)
			else -> {
				val promise = DeferredObject<Boolean, String, Progress>()
				// The promise resolves with the tip lookup result, or false when the lookup
				// fails; it is never rejected here.
				addTipService.hasTipValues(orderState.cinemaId)
					.subscribeOn(Schedulers.io())
					.subscribeBy(onSuccess = { promise.resolve(it) }, onError = { promise.resolve(false) })
				// This is returned before the lookup finishes, so callers must wait for
				// resolution, which happens on an IO thread.
				promise.promise()
			}
		}
	}
}
