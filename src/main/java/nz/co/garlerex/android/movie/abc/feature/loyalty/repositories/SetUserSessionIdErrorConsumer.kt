/*
 * Logs a failed session-id update; the error is not rethrown or handled further.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories
import timber.log.Timber
import io.reactivex.functions.Consumer


object SetUserSessionIdErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Timber.e(e)
    }
}
