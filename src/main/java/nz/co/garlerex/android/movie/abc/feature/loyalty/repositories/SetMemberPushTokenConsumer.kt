package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import unnamed.ez2
import unnamed.jz2
import unnamed.rf2

class SetMemberPushTokenConsumer(private val memberToUpdate: ez2?, private val pushToken: jz2)
    : rf2<Response> {

    /**
     * The member's push token is updated only after the request succeeds; a null member is
     * skipped.
     */
    override fun accept(response: Response) {
        memberToUpdate?.x = pushToken
    }
}
