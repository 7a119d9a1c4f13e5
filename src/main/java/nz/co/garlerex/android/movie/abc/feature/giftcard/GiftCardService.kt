/*
 * Declares an asynchronous gift card balance lookup by card number and optional PIN.
 */
package nz.co.garlerex.android.movie.abc.feature.giftcard

import io.reactivex.Single
import nz.co.garlerex.android.framework.service.responses.GiftCard

interface GiftCardService {
    fun getBalance(cardNumber: String, cardPin: String?): Single<GiftCard>
}
