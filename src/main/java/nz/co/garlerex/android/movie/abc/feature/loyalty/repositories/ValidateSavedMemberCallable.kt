/*
 * Checks the shared context's refreshToken flag when called. If set, it throws an expired-token
 * exception; otherwise it returns an already-completed Completable.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import java.util.concurrent.Callable
import nz.co.garlerex.android.movie.abc.service.LoyaltyAccessTokenExpiredException
import io.reactivex.Completable
import io.reactivex.CompletableSource

class ValidateSavedMemberCallable(private val context: ValidateSavedMemberFunction) : Callable<CompletableSource> {

    /**
     * The flag is read here rather than at construction, so any later change on the context is
     * seen.
     */
    override fun call(): CompletableSource {
        if (context.refreshToken) {
            throw LoyaltyAccessTokenExpiredException()
        }
        return Completable.complete()
    }
}
