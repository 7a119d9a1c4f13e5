package nz.co.garlerex.android.movie.mobileApi.service

import nz.co.garlerex.android.movie.mobileApi.models.AppLaunchDataRequest
import nz.co.garlerex.android.movie.mobileApi.models.AppLaunchDataResponse
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema
import nz.co.garlerex.android.movie.mobileApi.models.featuremanager.FeatureResponseEntity
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest

import unnamed.ze2

/**
 * Each call returns a ze2 wrapping the typed result, so the request is issued and observed through
 * ze2 rather than returned directly.
 */
interface NewMobileApi {

    fun getCinemas(request: GetCinemasRequest): ze2<List<MobileCinema>>

    fun getAppLaunchData(requestObj: AppLaunchDataRequest): ze2<AppLaunchDataResponse>

    fun getFeatures(): ze2<FeatureResponseEntity>

    /**
     * The device id travels alongside the request model rather than inside it, so callers must
     * supply both.
     */
    fun authenticate(authenticateRequestModel: AuthenticateLoyaltyRequest, deviceId: String): ze2<AuthenticateLoyaltyModel>

}
