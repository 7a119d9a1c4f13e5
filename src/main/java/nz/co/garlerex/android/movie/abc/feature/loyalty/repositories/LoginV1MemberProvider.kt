package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response

import unnamed.ez2
import unnamed.wf2

/**
 * Ignores the Response and always yields the stored member.
 */
internal class LoginV1MemberProvider(private val member: ez2) : wf2<Response, ez2> {
    override fun apply(it: Response) = member
}
