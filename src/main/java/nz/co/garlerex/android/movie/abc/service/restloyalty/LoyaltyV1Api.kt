/*
 * Declares the member loyalty service operations: member lookup, sign-up, validation and update,
 * ratings, member items and messages, activity tracking, and the lists that feed the sign-up and
 * member forms. Every operation returns an RxJava Single, which delivers one result or one error.
 * In LoyaltyV1ApiImpl each call only builds the Single, and the HTTP request is queued when it is
 * subscribed.
 */
package nz.co.garlerex.android.movie.abc.service.restloyalty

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
import unnamed.Club
import unnamed.LoyaltyCinema
import unnamed.LoyaltyModel
import unnamed.MemberFieldSettings

interface LoyaltyV1Api {
    fun getExperienceRatings(request: GetExperienceRatingsRequest): Single<GetExperienceRatingsResponse>
    fun getRatings(request: GetRatingsRequest): Single<GetRatingsResponse>
    /**
     * The session id may be null; the shown implementation places it in a LoyaltyRequest body and
     * returns the mapped domain LoyaltyModel, not the raw wire response.
     */
    fun getMember(userSessionId: String?): Single<LoyaltyModel>
    fun submitFilmRating(request: SubmitFilmRatingRequest): Single<SubmitRatingResponse>
    fun submitExperienceRating(request: SubmitExperienceRatingRequest): Single<SubmitRatingResponse>

    fun getLoyaltyMemberItems(request: GetMemberItemListRequest): Single<GetMemberItemListResponse>
    /**
     * Takes the same request type as getLoyaltyMemberItems; only the endpoint and the response
     * type differ.
     */
    fun getLoyaltyMemberMessages(request: GetMemberItemListRequest): Single<GetMemberMessageListResponse>
    /**
     * Returns only the generic Response, so callers get a status object rather than the updated
     * message.
     */
    fun markMessageAsRead(request: MarkMessageAsReadRequest): Single<Response>
    fun replyToLoyaltyMessage(request: RespondMemberMessageRequest): Single<Response>

    fun submitFilmTrailerRating(request: SubmitFilmTrailerRatingRequest): Single<SubmitRatingResponse>

    fun trackUserActivity(request: AddMemberActivityRequest): Single<AddMemberActivityResponse>

    /**
     * The token is optional. In the shown implementation, a non-null token is sent as a header and
     * a null token sends no header.
     */
    fun createLoyaltyMember(request: LoyaltyRequest, loyaltySessionToken: String?): Single<Response>

    /**
     * Yields the same domain model as getMember, so callers can treat a validated member and a
     * fetched member alike.
     */
    fun validateLoyaltyMember(request: ValidateMemberV1Request): Single<LoyaltyModel>

    /**
     * Follows the same optional token rule as createLoyaltyMember.
     */
    fun updateLoyaltyMember(request: UpdateMemberRequest, loyaltySessionToken: String?): Single<Response>
    fun verifyNewLoyaltyMemberDetails(request: VerifyNewMembershipDetailsRequest): Single<VerifyNewMembershipDetailsResponse>

    /** The clubs a new member can join. */
    fun getLoyaltyClubs(): Single<List<Club>>

    /** The cinemas a member can choose as favourite site. */
    fun getLoyaltyCinemas(): Single<List<LoyaltyCinema>>

    /** Which member fields the sign-up and member details forms show, require and let be edited. */
    fun getMemberFieldSettings(): Single<MemberFieldSettings>
}
