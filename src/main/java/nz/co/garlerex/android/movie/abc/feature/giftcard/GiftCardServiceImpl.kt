/*
 * Looks up a gift card's balance through the REST API and turns failures and unusable cards into
 * specific exceptions. The request runs inside BaseService's execute under a key built from the
 * card number and PIN. Request errors are mapped first. A successful response is then checked for
 * expiry, and after that for a non-positive balance, so a card that is both expired and empty
 * reports expiry.
 */
package nz.co.garlerex.android.movie.abc.feature.giftcard

import com.android.volley.VolleyError
import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.framework.service.requests.GiftCardBalanceCheckRequest
import nz.co.garlerex.android.framework.service.responses.GiftCard
import nz.co.garlerex.android.movie.abc.feature.base.BaseService
import nz.co.garlerex.android.movie.abc.feature.payments.errors.BlockedGiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.EmptyGiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.ExpiredGiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.InvalidGiftCardException
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataV2Api
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError

class GiftCardServiceImpl @Inject constructor(private val restDataApi: RestDataV2Api) :
        BaseService(), GiftCardService {

    override fun getBalance(cardNumber: String, cardPin: String?): Single<GiftCard> {
        // The key holds the PIN text, or the literal "null" when there is none, so card 123
        // without a PIN gives "balance-123-null".
        return execute(key = "balance-$cardNumber-${cardPin ?: "null"}") {
            restDataApi.getGiftCardBalance(GiftCardBalanceCheckRequest(cardNumber, cardPin))
                    .onErrorResumeNext { e ->
                        when {
                            // 401 and 429 responses mean the card has been blocked
                            e is VolleyError && (e.networkResponse?.statusCode == 401 ||
                                    e.networkResponse?.statusCode == 429) -> Single.error(BlockedGiftCardException())
                            // A ResponseError carries its status directly, so 401 and 429 are
                            // matched here too. Any other error, including other Volley statuses,
                            // becomes InvalidGiftCardException.
                            e is ResponseError && (e.statusCode == 401 || e.statusCode == 429) -> Single.error(BlockedGiftCardException())
                            else -> Single.error {
                                InvalidGiftCardException(cardNumber)
                            }
                        }
                    }
                    .map {
                        val isExpired = it.expiry?.isBeforeNow().orFalse()
                        when {
                            isExpired -> throw ExpiredGiftCardException(cardNumber)
                            // A zero balance counts as empty as well as a negative one, so a card
                            // with 0 cents raises EmptyGiftCardException.
                            it.balanceInCents <= 0 -> throw EmptyGiftCardException(cardNumber)
                            else -> it
                        }
                    }
        }
    }

}
