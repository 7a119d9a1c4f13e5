/*
 * RxJava Consumer of Long whose accept takes no action on the value.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import io.reactivex.functions.Consumer

class NetworkErrorAlertSuccessConsumer : Consumer<Long> {
    override fun accept(t: Long) {
    }
}
