/*
 * Ignores the Response it receives and always returns the member held since construction, so a
 * mapped call emits that member instead of the reply.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.functions.Function


internal class LoginV1MemberProvider(private val member: LoyaltyMember) : Function<Response, LoyaltyMember> {
    override fun apply(it: Response) = member
}
