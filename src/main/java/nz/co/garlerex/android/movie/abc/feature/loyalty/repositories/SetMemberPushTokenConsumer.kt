/*
 * On a successful push-token response, records the new subscription on the given member in memory;
 * the response content is ignored.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import unnamed.PushNotificationSubscription
import io.reactivex.functions.Consumer

class SetMemberPushTokenConsumer(private val memberToUpdate: LoyaltyMember?, private val pushToken: PushNotificationSubscription)
    : Consumer<Response> {

    override fun accept(response: Response) {
        // A null member makes this a no-op.
        memberToUpdate?.pushNotificationSubscription = pushToken
    }
}
