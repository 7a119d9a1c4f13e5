/*
 * Implements the loyalty operations over HTTP with Volley and wraps each call in an RxJava Single.
 * Each public method builds a URL under the REST loyalty path of the configured host. Where there
 * is a request object, the method serializes it to JSON, then hands everything to the private get
 * or post helper. The helpers build the Volley request and add it to the shared RequestQueue on
 * subscription. They feed its parsed result, or its error mapped to a domain error, into the
 * Single. Member lookup and validation also map the wire model to the domain LoyaltyModel.
 */
package nz.co.garlerex.android.movie.abc.service.restloyalty

import com.android.volley.RequestQueue
import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.framework.service.requests.AddMemberActivityRequest
import nz.co.garlerex.android.framework.service.requests.GetExperienceRatingsRequest
import nz.co.garlerex.android.framework.service.requests.GetMemberItemListRequest
import nz.co.garlerex.android.framework.service.requests.GetRatingsRequest
import nz.co.garlerex.android.framework.service.requests.LoyaltyRequest
import nz.co.garlerex.android.framework.service.requests.MarkMessageAsReadRequest
import nz.co.garlerex.android.framework.service.requests.RespondMemberMessageRequest
import nz.co.garlerex.android.framework.service.requests.SubmitExperienceRatingRequest
import nz.co.garlerex.android.framework.service.requests.SubmitFilmRatingRequest
import nz.co.garlerex.android.framework.service.requests.SubmitFilmTrailerRatingRequest
import nz.co.garlerex.android.framework.service.requests.UpdateMemberRequest
import nz.co.garlerex.android.framework.service.requests.ValidateMemberV1Request
import nz.co.garlerex.android.framework.service.requests.VerifyNewMembershipDetailsRequest
import nz.co.garlerex.android.framework.service.responses.AddMemberActivityResponse
import nz.co.garlerex.android.framework.service.responses.GetExperienceRatingsResponse
import nz.co.garlerex.android.framework.service.responses.GetMemberItemListResponse
import nz.co.garlerex.android.framework.service.responses.GetMemberMessageListResponse
import nz.co.garlerex.android.framework.service.responses.GetRatingsResponse
import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.framework.service.responses.SubmitRatingResponse
import nz.co.garlerex.android.framework.service.responses.VerifyNewMembershipDetailsResponse
import nz.co.garlerex.android.framework.service.responses.loyalty.LoyaltyModelV1Response
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyGetRequest
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyPostRequest
import nz.co.garlerex.android.movie.mobileApi.models.mapToDomainError
import unnamed.Club
import unnamed.LoyaltyCinema
import unnamed.LoyaltyModel
import unnamed.MemberFieldSettings
import unnamed.Serializer

/**
 * The host is read from connectivitySettings anew each time a URL is built rather than cached
 * here, and every request goes into the one injected requestQueue.
 */
class LoyaltyV1ApiImpl
@Inject
constructor(
    private val connectivitySettings: ConnectivitySettings,
    private val requestQueue: RequestQueue
) : LoyaltyV1Api {

    // The Volley request is created and queued only when the Single is subscribed, once per
    // subscription, so subscribing twice sends two requests. Errors go through mapToDomainError
    // and tryOnError, so an error arriving after the subscriber has disposed is dropped instead of
    // being raised as undeliverable. A null headers map is passed to the request unchanged.
    private fun <T : Any> get(
        url: String,
        responseClass: Class<T>,
        headers: Map<String, String>? = null
    ): Single<T> = Single.create { emitter ->
        VistaVolleyGetRequest(url, responseClass, { emitter.onSuccess(it) }, { error -> emitter.tryOnError(error.mapToDomainError()) }, headers).let { requestQueue.add(it) }
    }

    // Follows the same subscription and error rules as get. requestBody must already be JSON text,
    // and a null headersMap becomes an empty map, so the request always receives one.
    private fun <T : Any> post(
        url: String,
        requestBody: String,
        responseClass: Class<T>,
        headersMap: Map<String, String>? = null
    ): Single<T> = Single.create { emitter ->
        // The request takes its own mutable copy of the headers
        VistaVolleyPostRequest(url, requestBody, responseClass, { emitter.onSuccess(it) }, { error -> emitter.tryOnError(error.mapToDomainError()) }, headersMap?.toMutableMap() ?: mutableMapOf()).let { requestQueue.add(it) }
    }

    // Example: a host value H gives H/WSVistaWebClient/RESTLoyalty.svc, and createLoyaltyMember
    // then posts to that plus /member/create. The host is concatenated as is, with no slash
    // handling.
    private fun getBaseUrl() = connectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTLoyalty.svc"

    // The token travels only in a loyaltySessionToken header, never in the body. With a null token
    // the map is null, and post sends an empty header map.
    override fun createLoyaltyMember(request: LoyaltyRequest, loyaltySessionToken: String?): Single<Response> {
        val url = getBaseUrl() + "/member/create"
        val requestBody = Serializer.objectToJson(request)
        return post(url, requestBody, Response::class.java, loyaltySessionToken?.let { mapOf("loyaltySessionToken" to it) })
    }

    // Reading ratings is done with a POST whose JSON body carries the request; the path is the
    // ratings path plus /experience.
    override fun getExperienceRatings(request: GetExperienceRatingsRequest): Single<GetExperienceRatingsResponse> {
        val url = getBaseUrl() + "/member/customerratings/experience"
        val requestBody = Serializer.objectToJson(request)

        return post(url, requestBody, GetExperienceRatingsResponse::class.java)
    }

    // Items and messages share GetMemberItemListRequest and differ only in path and response
    // class.
    override fun getLoyaltyMemberItems(request: GetMemberItemListRequest): Single<GetMemberItemListResponse> {
        val url = getBaseUrl() + "/member/items"
        val requestBody = Serializer.objectToJson(request)
        return post(url, requestBody, GetMemberItemListResponse::class.java)
    }

    override fun getLoyaltyMemberMessages(request: GetMemberItemListRequest): Single<GetMemberMessageListResponse> {
        val url = getBaseUrl() + "/member/messages"
        val requestBody = Serializer.objectToJson(request)
        return post(url, requestBody, GetMemberMessageListResponse::class.java)
    }

    // The wire model LoyaltyModelV1Response is mapped to the domain LoyaltyModel, so callers
    // never see the raw response.
    override fun getMember(userSessionId: String?): Single<LoyaltyModel> =
        post(getBaseUrl() + "/member", getMemberRequest(userSessionId), LoyaltyModelV1Response::class.java).map { it.toDomain() }

    // This is the base ratings path that the experience query and the three submit endpoints
    // extend.
    override fun getRatings(request: GetRatingsRequest): Single<GetRatingsResponse> {
        val url = getBaseUrl() + "/member/customerratings"
        val requestBody = Serializer.objectToJson(request)

        return post(url, requestBody, GetRatingsResponse::class.java)
    }

    // Only the generic Response is parsed from the reply.
    override fun markMessageAsRead(request: MarkMessageAsReadRequest): Single<Response> {
        val url = getBaseUrl() + "/member/messages/markasread"
        val requestBody = Serializer.objectToJson(request)
        return post(url, requestBody, Response::class.java)
    }

    override fun replyToLoyaltyMessage(request: RespondMemberMessageRequest): Single<Response> {
        val url = getBaseUrl() + "/member/messages/respond"
        val requestBody = Serializer.objectToJson(request)
        return post(url, requestBody, Response::class.java)
    }

    // The three submit endpoints follow the pattern customerratings/<kind>/submit and all parse
    // SubmitRatingResponse.
    override fun submitExperienceRating(request: SubmitExperienceRatingRequest): Single<SubmitRatingResponse> {
        val url = getBaseUrl() + "/member/customerratings/experience/submit"
        val requestBody = Serializer.objectToJson(request)
        return post(url, requestBody, SubmitRatingResponse::class.java)
    }

    override fun submitFilmRating(request: SubmitFilmRatingRequest): Single<SubmitRatingResponse> {
        val url = getBaseUrl() + "/member/customerratings/film/submit"
        val requestBody = Serializer.objectToJson(request)
        return post(url, requestBody, SubmitRatingResponse::class.java)
    }

    override fun submitFilmTrailerRating(request: SubmitFilmTrailerRatingRequest): Single<SubmitRatingResponse> {
        val url = getBaseUrl() + "/member/customerratings/filmtrailer/submit"
        val requestBody = Serializer.objectToJson(request)
        return post(url, requestBody, SubmitRatingResponse::class.java)
    }

    override fun trackUserActivity(request: AddMemberActivityRequest): Single<AddMemberActivityResponse> {
        val url = getBaseUrl() + "/member/activity/add"
        val requestBody = Serializer.objectToJson(request)
        return post(url, requestBody, AddMemberActivityResponse::class.java)
    }

    // Applies the same header rule as createLoyaltyMember: the token goes in a header only when it
    // is non-null.
    override fun updateLoyaltyMember(request: UpdateMemberRequest, loyaltySessionToken: String?): Single<Response> {
        val url = getBaseUrl() + "/member/update"
        val requestBody = Serializer.objectToJson(request)

        return post(url, requestBody, Response::class.java, loyaltySessionToken?.let { mapOf("loyaltySessionToken" to it) })
    }

    // Validation returns the same wire model as getMember and goes through the same mapping into
    // LoyaltyModel.
    override fun validateLoyaltyMember(request: ValidateMemberV1Request): Single<LoyaltyModel> =
        post(getBaseUrl() + "/member/validate", Serializer.objectToJson(request), LoyaltyModelV1Response::class.java).map { it.toDomain() }

    override fun verifyNewLoyaltyMemberDetails(request: VerifyNewMembershipDetailsRequest): Single<VerifyNewMembershipDetailsResponse> {
        val url = getBaseUrl() + "/member/verifynewmembershipdetails"
        val requestBody = Serializer.objectToJson(request)
        return post(url, requestBody, VerifyNewMembershipDetailsResponse::class.java)
    }

    // Builds the getMember body: a LoyaltyRequest constructed with two nulls, whose only set field
    // is UserSessionId, assigned even when it is null.
    private fun getMemberRequest(userSessionId: String?): String =
        Serializer.objectToJson(LoyaltyRequest(null, null).apply { this.UserSessionId = userSessionId })

    // The reply is parsed as an array because a Class token cannot carry List's element type under
    // erasure. toList then converts it, so an empty JSON array gives an empty list.
    override fun getLoyaltyClubs(): Single<List<Club>> =
        get(getBaseUrl() + "/clubs", Array<Club>::class.java).map { it.toList() }

    // Uses the same array-then-list parsing as getLoyaltyClubs, a plain GET with no headers.
    override fun getLoyaltyCinemas(): Single<List<LoyaltyCinema>> =
        get(getBaseUrl() + "/cinemas", Array<LoyaltyCinema>::class.java).map { it.toList() }

    // Parsed straight into the domain MemberFieldSettings, with no wire-model mapping step.
    override fun getMemberFieldSettings(): Single<MemberFieldSettings> =
        get(getBaseUrl() + "/member/fieldsettings", MemberFieldSettings::class.java)
}
