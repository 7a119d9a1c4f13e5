package nz.co.garlerex.android.movie.mobileApi.service

import nz.co.garlerex.android.movie.mobileApi.models.AppLaunchDataRequest
import nz.co.garlerex.android.movie.mobileApi.models.AppLaunchDataResponse
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema
import nz.co.garlerex.android.movie.mobileApi.models.featuremanager.FeatureResponseEntity
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest

import io.reactivex.Single

/**
 * Each call returns a Single wrapping the typed result, so the request is issued and observed through
 * Single rather than returned directly.
 */
interface NewMobileApi {

    fun getCinemas(request: GetCinemasRequest): Single<List<MobileCinema>>

    fun getAppLaunchData(requestObj: AppLaunchDataRequest): Single<AppLaunchDataResponse>

    fun getFeatures(): Single<FeatureResponseEntity>

    /**
     * The loyalty session token, when given, travels as a header beside the request model.
     */
    fun authenticate(authenticateRequestModel: AuthenticateLoyaltyRequest, loyaltySessionToken: String?): Single<AuthenticateLoyaltyModel>

}
