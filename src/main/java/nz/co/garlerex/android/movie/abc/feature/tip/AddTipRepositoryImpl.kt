/*
 * Sends a tip by passing the cents amount and the user session id straight to the REST API's
 * setTip call.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import com.google.inject.Inject
import io.reactivex.Completable
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataV2Api

class AddTipRepositoryImpl @Inject constructor(
        private val api: RestDataV2Api
) : AddTipRepository {

    override fun addTip(tipInCents: Long, userSessionId: String): Completable
        = api.setTip(tip = tipInCents, userSessionId = userSessionId)
}
