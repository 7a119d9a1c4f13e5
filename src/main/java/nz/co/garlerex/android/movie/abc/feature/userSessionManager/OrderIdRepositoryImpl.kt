/*
 * Resolves the order id: a stored order id wins, otherwise the loyalty repository's cached user
 * session id is returned, which may also be null.
 */
package nz.co.garlerex.android.movie.abc.feature.userSessionManager

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository

class OrderIdRepositoryImpl @Inject constructor(
        private val orderIdStorage: OrderIdStorage,
        private val loyaltyRepository: LoyaltyRepository
) : OrderIdRepository {

    override fun getOrderId(): String? =
            if (orderIdStorage.orderId == null) loyaltyRepository.cachedUserSessionId else orderIdStorage.orderId

}
