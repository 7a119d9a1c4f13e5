/*
 * RxJava Consumer of Throwable whose accept takes no action on the error.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import io.reactivex.functions.Consumer

class NetworkErrorAlertErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
