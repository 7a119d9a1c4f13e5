/*
 * Declares the mobile API calls in two styles: jdeferred Promise calls for cinemas, sessions,
 * in-app messages and help, and Rx Single or Completable calls for everything else. Callers attach
 * done and fail callbacks to a Promise, whose third type argument carries String progress values.
 * They subscribe to the Rx types instead. A Single emits exactly one value or one error, and a
 * Completable carries no value. Some calls take a cinema id or booking id as a separate argument
 * rather than inside their request object.
 */
package nz.co.garlerex.android.movie.mobileApi.service

import com.android.volley.VolleyError

import io.reactivex.Completable
import io.reactivex.Single

import nz.co.garlerex.android.movie.mobileApi.models.BookingEntity
import nz.co.garlerex.android.movie.mobileApi.models.BookingTagInfoEntity
import nz.co.garlerex.android.movie.mobileApi.models.CinemaRecommendationApiResponse
import nz.co.garlerex.android.movie.mobileApi.models.CinemaRecommendationRequest
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionRecommendationApiResponse
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionRecommendationRequest
import nz.co.garlerex.android.movie.mobileApi.models.ConfirmOrderResponse
import nz.co.garlerex.android.movie.mobileApi.models.FilmEntity
import nz.co.garlerex.android.movie.mobileApi.models.FilmRecommendationApiResponse
import nz.co.garlerex.android.movie.mobileApi.models.FilmRecommendationRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetConcessionItemsGroupedByTabsResponse
import nz.co.garlerex.android.movie.mobileApi.models.GetConcessionsRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetFeedbackAvailabilityRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetFilmsRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetHelpRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetInAppMessagesRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetSessionsRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetSingleBookingRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetTicketsForSessionResponse
import nz.co.garlerex.android.movie.mobileApi.models.GetTicketsRequest
import nz.co.garlerex.android.movie.mobileApi.models.InAppMessageEntity
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema
import nz.co.garlerex.android.movie.mobileApi.models.PaymentMethodEntity
import nz.co.garlerex.android.movie.mobileApi.models.PaymentMethodsRequest
import nz.co.garlerex.android.movie.mobileApi.models.PaymentRequest
import nz.co.garlerex.android.movie.mobileApi.models.QueryPaymentParametersRequest
import nz.co.garlerex.android.movie.mobileApi.models.QueryPaymentParametersResponse
import nz.co.garlerex.android.movie.mobileApi.models.RefundBookingRequest
import nz.co.garlerex.android.movie.mobileApi.models.SendFeedbackRequest
import nz.co.garlerex.android.movie.mobileApi.models.SessionEntity

import org.jdeferred.Promise

/**
 * The mobile API: films, cinemas, sessions, tickets, concessions, messages, help, feedback,
 * recommendations and payment options. The promise-based calls fail with the VolleyError; the Rx
 * calls fail with the domain error (GeneralConnectionError or ResponseError).
 */
interface MobileApi {
    /**
     * Promise style: the list reaches done callbacks and the failure reaches fail callbacks, never
     * an Rx subscriber.
     */
    fun getCinemas(request: GetCinemasRequest): Promise<List<MobileCinema>, VolleyError, String>

    fun getSessions(request: GetSessionsRequest): Promise<List<SessionEntity>, VolleyError, String>

    fun getInAppMessages(request: GetInAppMessagesRequest): Promise<List<InAppMessageEntity>, VolleyError, String>

    /**
     * Resolves with Unit, so only success or failure tells the caller anything; the cinema id
     * travels beside the request rather than inside it.
     */
    fun getHelp(request: GetHelpRequest, cinemaId: String): Promise<Unit, VolleyError, String>

    /**
     * Rx style from here on; each Single emits one value or one error.
     */
    fun getFilms(request: GetFilmsRequest): Single<List<FilmEntity>>

    fun getConcessions(request: GetConcessionsRequest): Single<GetConcessionItemsGroupedByTabsResponse>

    fun getTicketsForSession(request: GetTicketsRequest): Single<GetTicketsForSessionResponse>

    /**
     * Completes when feedback can be sent.
     */
    fun getFeedbackAvailability(request: GetFeedbackAvailabilityRequest): Completable

    /**
     * Completes with no value, so the caller learns only that the feedback went through or that it
     * failed.
     */
    fun sendFeedback(request: SendFeedbackRequest): Completable

    /**
     * The three recommendation calls each take their own request type and return their own
     * response wrapper rather than a plain list.
     */
    fun getRecommendedFilms(request: FilmRecommendationRequest): Single<FilmRecommendationApiResponse>

    fun getRecommendedCinemas(request: CinemaRecommendationRequest): Single<CinemaRecommendationApiResponse>

    fun getRecommendationConcessions(request: ConcessionRecommendationRequest): Single<ConcessionRecommendationApiResponse>

    /**
     * The result is a plain list of payment method entities for what the request describes.
     */
    fun getPaymentMethods(request: PaymentMethodsRequest): Single<List<PaymentMethodEntity>>

    /**
     * Like getHelp, takes the cinema id as a separate argument beside the request.
     */
    fun queryPaymentParameters(request: QueryPaymentParametersRequest, cinemaId: String): Single<QueryPaymentParametersResponse>

    /**
     * Pays and completes the order; a refused payment fails with a ResponseError whose body is a
     * ConfirmOrderErrorResponse.
     */
    fun completeOrder(request: PaymentRequest): Single<ConfirmOrderResponse>

    /**
     * userSessionId is nullable, so bookings can be asked for without an order session, while the
     * loyalty member id is always required.
     */
    fun getBookings(userSessionId: String?, loyaltyMemberId: String): Single<List<BookingEntity>>

    /**
     * The booking id goes beside the request, so one request type serves any booking.
     */
    fun getSingleBooking(bookingId: String, request: GetSingleBookingRequest): Single<BookingEntity>

    /**
     * Emits Unit on success; the booking id names the booking and the request carries the rest.
     */
    fun refundBooking(bookingId: String, request: RefundBookingRequest): Single<Unit>

    /**
     * The booking a friend's invite tag stands for.
     */
    fun getBookingTagInfo(tag: String): Single<BookingTagInfoEntity>
}
