package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import java.util.concurrent.Callable
import nz.co.garlerex.android.movie.abc.service.LoyaltyAccessTokenExpiredException
import unnamed.eh2
import unnamed.he2

class ValidateSavedMemberCallable(private val context: ValidateSavedMemberContext) : Callable<he2> {

    override fun call(): he2 {
        // A pending refresh forces the token-expired path; otherwise the call completes normally.
        if (context.refreshToken) {
            throw LoyaltyAccessTokenExpiredException()
        }
        return eh2.a
    }
}
