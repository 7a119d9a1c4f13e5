package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import java.util.concurrent.Callable
import nz.co.garlerex.android.movie.abc.service.UnrecoverableLoginErrorException
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenException
import unnamed.df2
import unnamed.ez2
import unnamed.fg2
import unnamed.ol2
import unnamed.rh2
import unnamed.wf2
import unnamed.wg3
import unnamed.ze2

class RefreshErrorRecovery(private val repository: LoyaltyRepositoryImpl)
    : wf2<Throwable, df2<out ez2>> {

    /**
     * Maps a refresh failure to either recovery or a forwarded error.
     */
    override fun apply(throwable: Throwable): df2<out ez2> {
        val unrecoverableLoginErrorException = throwable is UnrecoverableLoginErrorException
        if (unrecoverableLoginErrorException) {
            // An unrecoverable login error logs the member out, then still reports the original
            // error to the caller.
            return repository.logoutLoyaltyMember(false)
                    .c(ol2(fg2.j(throwable)))
        } else if (throwable is LoyaltyTokenException) {
            // A token error falls back to the saved member instead of failing.
            return repository.validateSavedMember(false)
                    .k(object : wf2<ez2, ze2<ez2>> {
                        override fun apply(loyaltyMember: ez2): ze2<ez2> {
                            // The last-login time is recorded only when the member's a value is
                            // present.
                            loyaltyMember.a?.let { repository.storage.setLastLoginForMember(it, wg3.now()) }

                            return rh2(repository.refreshMemberDetails(), Callable { loyaltyMember }, null)
                        }
                    })

        } else {
            // Any other error passes through unchanged.
            return ol2(fg2.j(throwable))
        }
    }
}
