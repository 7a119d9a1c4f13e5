/*
 * Keeps the loyalty member's login session, stored profile and live state, and talks to the
 * loyalty back ends on the member's behalf. Login, revalidation and refresh methods read two
 * feature flags and route either to the older validate-member API or to the token-based
 * authenticate API. Both routes end in updateLoginState, which caches the user session id, stores
 * the member and publishes a session token. State shared between methods lives in
 * cachedUserSessionId, the single currentMemberData instance re-emitted through
 * loyaltyDataObservable, and the userSessionToken and memberPhoto subjects. Push registration is
 * kept in step by sending member updates that attach or detach the push token.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64

import com.android.volley.VolleyError
import com.google.inject.Inject
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Single.just
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

import java.io.File
import java.io.UnsupportedEncodingException
import java.security.InvalidParameterException

import nz.co.garlerex.android.framework.service.requests.AddMemberActivityRequest
import nz.co.garlerex.android.framework.service.requests.GetMemberItemListRequest
import nz.co.garlerex.android.framework.service.requests.LoyaltyRequest
import nz.co.garlerex.android.framework.service.requests.MarkMessageAsReadRequest
import nz.co.garlerex.android.framework.service.requests.RefreshLoyaltyTokenRequest
import nz.co.garlerex.android.framework.service.requests.RespondMemberMessageRequest
import nz.co.garlerex.android.framework.service.requests.UpdateMemberRequest
import nz.co.garlerex.android.framework.service.requests.ValidateMemberRequest
import nz.co.garlerex.android.framework.service.responses.GetMemberItemListResponse
import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.framework.service.responses.loyalty.toDomain
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoginMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager.FeatureType.AUTHENTICATION_V2
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager.FeatureType.SOCIAL_SIGN_ON
import nz.co.garlerex.android.movie.abc.feature.login.LoginState
import nz.co.garlerex.android.movie.abc.feature.login.LoginStateController
import nz.co.garlerex.android.movie.abc.feature.loyalty.ExternalLoginResult
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordException
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordExceptionReason
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushService
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SSOLoginParams
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.OrderIdStorage
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionToken
import nz.co.garlerex.android.movie.abc.service.LoyaltyAccessTokenExpiredException
import nz.co.garlerex.android.movie.abc.service.UnrecoverableLoginErrorException
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV1Api
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV2Api
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.mobileApi.json.Json
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequestAnonymous
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequestExternal
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequestPassword
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequestToken
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.DecodeException
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyToken
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenException
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenPayload
import nz.co.garlerex.android.movie.mobileApi.service.NewMobileApi
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import unnamed.LoyaltyActivity
import unnamed.LoyaltyMemberItems
import unnamed.LoyaltyMessage
import unnamed.LoyaltyResponse
import unnamed.PushNotificationSubscription

import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository.LoyaltyLoginType

import org.threeten.bp.ZonedDateTime

/**
 * Implements LoyaltyRepository with injected storage, API clients and settings. Network calls are
 * handed back as Rx types for the caller to subscribe to. The only subscription made here is the
 * anonymous login started from setUserSessionId.
 */
class LoyaltyRepositoryImpl @Inject constructor(
        private val loyaltySettings: LoyaltySettings,
        internal val storage: LoyaltyMemberStorage,
        private val loyaltyV1Api: LoyaltyV1Api,
        internal val loyaltyV2Api: LoyaltyV2Api,
        internal val newMobileApi: NewMobileApi,
        private val featureManager: FeatureManager,
        private val analyticsService: IAnalyticsService,
        private val settingsRepository: SettingsRepository,
        private val connectivitySettings: ConnectivitySettings,
        internal val pushService: PushService,
        private val loginStateController: LoginStateController,
        private val orderIdStorage: OrderIdStorage
) : LoyaltyRepository {

    /**
     * Session id attached to most V1 requests. updateLoginState sets it on each successful login.
     * It is cleared to null on logout and when an automatic V1 login fails unrecoverably.
     */
    override var cachedUserSessionId: String? = null

    /**
     * Kept as a field because Picasso holds its Target only weakly. Without this strong reference
     * the download callback could be collected before it fires.
     */
    private var picassoTarget: Target? = null
    /**
     * Holds the social sign-on access token that is forwarded with authenticate, create and update
     * calls. When this is null, those calls send no extra token.
     */
    private var ssoLoginParams: SSOLoginParams? = null

    /**
     * Created without a value, but the init block gives it one, so a subscriber gets the current
     * member data right away.
     */
    override val loyaltyDataObservable = BehaviorSubject.create<LoyaltyRepository.LoyaltyData>()
    /**
     * Starts empty. It receives Some with session id, order id and session token on login and on
     * V1 revalidation, and None on logout or after an unrecoverable automatic login.
     */
    override val userSessionToken = BehaviorSubject.createDefault<Optional<UserSessionToken>>(Optional.None)
    /**
     * Publishes the member photo file once Picasso has written it. It publishes None when
     * deleteMemberImage removes an existing file.
     */
    override val memberPhoto = BehaviorSubject.createDefault<Optional<File>>(Optional.None)

    // Session id used while creating a new member; cleared once anonymous member creation finishes
    private var temporaryUsid: String? = ""

    /**
     * One mutable object reused for every emission on loyaltyDataObservable. Methods change its
     * fields in place and re-emit it, so subscribers receive the same reference each time and
     * should read it when it is emitted.
     */
    internal val currentMemberData: LoyaltyRepository.LoyaltyData

    /**
     * Returns null when there is no member data yet or the member has no id. Otherwise it reads
     * the last login time that updateLoginState stored for that id.
     */
    override fun getLastLoginForCurrentMember(): ZonedDateTime? {
        return loyaltyDataObservable.value?.loyaltyMember?.memberId?.let {
            storage.getLastLoginForMember(it)
        }
    }

    /**
     * Runs after the property initializers above, so loyaltyDataObservable already exists when
     * resetCurrentMemberData emits the first value. That value is built from storage, with
     * loggedIn false even when storage holds a logged-in member.
     */
    init {
        currentMemberData = LoyaltyRepository.LoyaltyData(false, null, true, emptyArray(), null)
        resetCurrentMemberData(false)
    }

    /**
     * Terminates loyaltyDataObservable with LoyaltyStorageError. After this, no further member
     * data can be emitted on that subject.
     */
    private fun bailOutWithFearBecauseOfLoyaltyDataCorruption() {
        loyaltyDataObservable.onError(LoyaltyStorageError())
    }

    /**
     * Validates an anonymous member by id under the cached session id, never asking for advance
     * bookings. Returns null when memberId is null, which callers treat as missing data.
     */
    private fun buildAnonymousValidateRequest(memberId: String?, returnMember: Boolean): ValidateMemberRequest? {
        val request = RequestFactory.create(ValidateMemberRequest::class.java, connectivitySettings) as ValidateMemberRequest
        request.userSessionId = cachedUserSessionId
        request.setReturnMember(returnMember)
        request.setIncludeAdvanceBooking(false)

        return memberId?.let { id ->
            request.setMemberId(id)
            request
        }
    }

    /**
     * Picks the authenticate body by login type. EMAIL and USERNAME both send login and password;
     * ANONYMOUS sends only the id in login and drops the password.
     */
    internal fun buildAuthenticateV2Request(login: String?, password: String?, type: LoyaltyLoginType): AuthenticateLoyaltyRequest {
        val request: AuthenticateRequest = when (type) {
            LoyaltyLoginType.EMAIL -> AuthenticateRequestPassword(login, password)
            LoyaltyLoginType.USERNAME -> AuthenticateRequestPassword(login, password)
            LoyaltyLoginType.ANONYMOUS -> AuthenticateRequestAnonymous(login)
        }

        return AuthenticateLoyaltyRequest.from(request)
    }

    /**
     * Shared by both the item and the message fetches. Asks for ticket types, discounts,
     * concessions and advance bookings under the cached session id and the configured client class
     * and id.
     */
    private fun buildItemsRequest(): GetMemberItemListRequest {
        val request = GetMemberItemListRequest()
        request.UserSessionId = cachedUserSessionId
        request.GetTicketTypes = true
        request.GetDiscounts = true
        request.GetConcessions = true
        request.GetAdvanceBookings = true
        request.OptionalClientClass = connectivitySettings.getClientClass()
        request.OptionalClientId = connectivitySettings.getClientId()

        return request
    }

    /**
     * Maps the login type to the matching identifier field, so the same login string is sent as
     * email, login name or member id.
     */
    private fun buildLoginV1Request(login: String?, password: String?, type: LoyaltyLoginType): ValidateMemberRequest {
        val request = RequestFactory.create(ValidateMemberRequest::class.java, connectivitySettings) as ValidateMemberRequest

        when (type) {
            LoyaltyLoginType.EMAIL -> request.setEmail(login)
            LoyaltyLoginType.USERNAME -> request.setLogin(login)
            LoyaltyLoginType.ANONYMOUS -> request.setMemberId(login)
        }

        request.setPassword(password)

        // Each V1 login uses a freshly generated session id rather than cachedUserSessionId.
        // loginV1 later reads it back from the request and passes it to updateLoginState.
        request.setUserSessionId(generateUserSessionId())

        request.setReturnMember(true)
        request.setIncludeAdvanceBooking(true)

        return request
    }

    /**
     * Returns null when no usable identifier exists. Example: with email sign-in on and email
     * "a@b", the email is sent. With email sign-in on but a blank email, it falls through to the
     * user name. If the user name is also blank, the result is null.
     */
    private fun buildLoyaltyValidateRequest(member: LoyaltyMember, password: String?, returnMember: Boolean): ValidateMemberRequest? {
        val request = RequestFactory.create(ValidateMemberRequest::class.java, connectivitySettings) as ValidateMemberRequest
        request.setPassword(password)
        request.setUserSessionId(cachedUserSessionId)
        request.setReturnMember(returnMember)
        request.setIncludeAdvanceBooking(false)

        return if (loyaltySettings.getSignInUsingEmail() && !member.email.isNullOrBlank()) {
            request.setEmail(member.email)

            request
        } else {
            member.userName?.takeIf { it.isNotBlank() }?.let {
                request.setLogin(it)

                request
            }
        }
    }

    /**
     * Copies the recognition id, message id and message data from the user's response and sends
     * them under the cached session id.
     */
    private fun buildReplyToMessageRequest(loyaltyResponse: LoyaltyResponse): RespondMemberMessageRequest {
        val request = RespondMemberMessageRequest()
        request.UserSessionId = cachedUserSessionId
        request.RecognitionId = loyaltyResponse.RecognitionId
        request.MessageId = loyaltyResponse.MessageId
        request.MessageData = loyaltyResponse.MessageData

        return request
    }

    /**
     * An explicit userSessionId takes precedence over cachedUserSessionId, and member preferences
     * are left untouched by this update.
     */
    private fun buildUpdateMemberRequest(member: LoyaltyMember, userSessionId: String?): UpdateMemberRequest {
        val request = RequestFactory.create(UpdateMemberRequest::class.java, connectivitySettings) as UpdateMemberRequest
        request.UserSessionId = userSessionId ?: cachedUserSessionId
        request.UpdatePreferences = false
        request.LoyaltyMember = member.toRequest()
        // The card number is cleared in the outgoing request.
        request.LoyaltyMember.CardNumber = null

        return request
    }

    /**
     * Removes the logged-in member and its photo from storage, then rebuilds currentMemberData
     * from storage and emits it with loggedIn false.
     */
    private fun cleanupLoyaltyMember() {
        storage.removeLoyaltyMember()
        deleteMemberImage()

        resetCurrentMemberData(false)
    }

    /**
     * Builds an unsaved anonymous member in the default club.
     */
    private fun generateNewAnonymousMember(): LoyaltyMember = LoyaltyMember().apply {
        isAnonymous = true
        clubID = loyaltySettings.getDefaultClubId()
        // The push subscription is attached only when a registration id exists. With an empty id
        // the member has none, and createNewMember then rejects it with IllegalStateException.
        if (pushService.registrationId.isNotEmpty()) {
            pushNotificationSubscription = PushNotificationSubscription(pushService.registrationId)
        }
    }

    /**
     * Session ids for logins and member creation come from the application's unique id generator.
     */
    private fun generateUserSessionId(): String = VistaApplication.generateUniqueId()

    /**
     * Chooses the stored logged-in member when storage reports a login, otherwise the stored
     * anonymous member; either may be null.
     */
    private fun getCurrentLoyaltyMember(): LoyaltyMember? =
            if (storage.isMemberLoggedIn()) {
                storage.getLoyaltyMember()
            } else {
                storage.getAnonymousLoyaltyMember()
            }

    /**
     * Returns the identifier that matches the sign-in setting: the email when signing in by email,
     * otherwise the user name.
     */
    internal fun getLoyaltyMemberLogin(member: LoyaltyMember): String? =
            if (loyaltySettings.getSignInUsingEmail()) {
                member.email
            } else {
                member.userName
            }

    /**
     * Uses the same setting as getLoyaltyMemberLogin, expressed as the login type that login()
     * routes on.
     */
    internal fun getLoyaltyMemberType(): LoyaltyLoginType =
            if (loyaltySettings.getSignInUsingEmail()) {
                LoyaltyLoginType.EMAIL
            } else {
                LoyaltyLoginType.USERNAME
            }

    /**
     * Returns the stored token without a network call while it is unexpired, otherwise refreshes
     * it. Example: an expiry in the future returns the token at once. A passed or missing expiry
     * with a refresh token calls the refresh endpoint and stores the new token. No refresh token
     * gives MISSING_REFRESH_TOKEN, and no stored token gives MISSING_LOYALTY_TOKEN.
     */
    internal fun getLoyaltyTokenAndRefreshIfNeeded(): Single<LoyaltyToken> {
        val token = storage.getLoyaltyToken() ?: return LoyaltyTokenException(LoyaltyTokenExceptionReason.MISSING_LOYALTY_TOKEN)
                .let { Single.error<LoyaltyToken>(it) }

        if (token.expiryDate?.isAfterNow == true) {
            return Single.just(token) // token is still valid
        }

        token.refreshToken?.let {
            return loyaltyV2Api.refreshLoyaltyToken(RefreshLoyaltyTokenRequest(it))
                    .doOnSuccess(storage::storeLoyaltyToken) // store token on success
        } ?: run {
            return LoyaltyTokenException(LoyaltyTokenExceptionReason.MISSING_REFRESH_TOKEN)
                    .let { Single.error<LoyaltyToken>(it) }
        }
    }

    /**
     * Shared login path for all login types. The previous member and session id are captured first
     * because the login overwrites storage and cachedUserSessionId.
     */
    private fun login(login: String?, password: String?, type: LoyaltyLoginType, automaticLogin: Boolean): Single<LoyaltyMember> {
        val oldMember = storage.getLoyaltyMember() ?: storage.getAnonymousLoyaltyMember()
        val oldUid = cachedUserSessionId

        // Both feature flags are read together. Anonymous logins use V2 only when
        // AUTHENTICATION_V2 is on, while named logins use V2 when either flag is on. Example: with
        // SOCIAL_SIGN_ON on and AUTHENTICATION_V2 off, a named login goes to V2 but an anonymous
        // one goes to V1.
        return Single.zip(
                featureManager.getFeature(SOCIAL_SIGN_ON),
                featureManager.getFeature(AUTHENTICATION_V2),
                BiFunction { social: Boolean, authV2: Boolean -> Pair(social, authV2) }
        ).flatMap { (socialSignOn, authV2) ->
            when {
                // On either V2 branch, a response that carries no member fails with
                // LoyaltyLoginError, even though loginV2 has already stored any token it returned.
                type.isAnonymous -> when {
                    authV2.not() -> loginV1(login, password, type, automaticLogin)

                    else -> buildAuthenticateV2Request(login, password, type)
                            .let { loginV2(it, true) }
                            .map { response -> response.loyaltyMember?.toDomain() ?: throw LoyaltyLoginError() }
                }
                authV2.not() && socialSignOn.not() -> loginV1(login, password, type, automaticLogin)

                else -> buildAuthenticateV2Request(login, password, type)
                        .let { loginV2(it, false) }
                        .map { response -> response.loyaltyMember?.toDomain() ?: throw LoyaltyLoginError() }
            }
        }.flatMap { newMember ->
            newMember.memberImage?.let {
                // The photo download starts as a side effect and is not awaited.
                storeMemberImage(it)
            }

            // Detaches push notifications from the member that was current before this login,
            // using the old session id. Nothing is sent when there was no old member or id, or
            // when the stored push token is already null. Update failures are swallowed, so the
            // login still yields newMember.
            setMemberPushToken(null, oldMember, oldUid)
                    .map { newMember }
        }
    }

    /**
     * Logs in through the V1 validate call. On success it updates login state, stores credentials
     * and attaches the current push registration to the new member.
     */
    private fun loginV1(login: String?, password: String?, type: LoyaltyLoginType, automaticLogin: Boolean): Single<LoyaltyMember> {
        val request = buildLoginV1Request(login, password, type)
        val anonymous = type == LoyaltyLoginType.ANONYMOUS

        return loyaltyV1Api.validateLoyaltyMember(request.toV1())
                .flatMap { response ->
                    when (response.result) {
                        ResultCode.OK -> {
                            response.loyaltyMember?.let { member ->
                                val memberId = member.memberId
                                val sessionToken = response.loyaltySessionToken
                                val userSessionId = request.userSessionId

                                // All three values are needed to build the session token. If any
                                // is missing, the login fails with LoyaltyLoginError and nothing
                                // is stored.
                                if (memberId == null || sessionToken == null || userSessionId == null) {
                                    return@flatMap Single.error<LoyaltyMember>(LoyaltyLoginError())
                                }

                                // Runs before the push update below so that cachedUserSessionId
                                // already holds this login's session id when it is passed on.
                                updateLoginState(member, memberId, sessionToken, userSessionId, anonymous)
                                // Credentials are kept only when a non-blank password was given,
                                // so anonymous logins store none.
                                storeCredentials(login, password)

                                return@flatMap setMemberPushToken(PushNotificationSubscription(pushService.registrationId), member, cachedUserSessionId)
                                        .map { member }
                            } ?: run {
                                return@flatMap Single.error<LoyaltyMember>(LoyaltyLoginError())
                            }
                        }
                        // Credential errors end automatic logins with
                        // UnrecoverableLoginErrorException, which the doOnError below turns into a
                        // session reset. Interactive logins instead get a VolleyError whose
                        // message is the result code name, for example MemberPasswordIncorrect.
                        ResultCode.MemberNotFound, ResultCode.MemberPasswordIncorrect, ResultCode.MemberEmailIncorrect -> {
                            if (automaticLogin)
                                return@flatMap Single.error<LoyaltyMember>(UnrecoverableLoginErrorException())
                            else
                                return@flatMap Single.error<LoyaltyMember>(VolleyError(response.result!!.name))
                        }
                        else -> {
                            return@flatMap Single.error<LoyaltyMember>(VolleyError(response.result?.name))
                        }
                    }
                }.doOnError {
                    // Clears the cached session id. A failed named login also starts an anonymous
                    // login, while a failed anonymous login does not, so it cannot retrigger
                    // itself.
                    if (it is UnrecoverableLoginErrorException) {
                        setUserSessionId(null, type != LoyaltyLoginType.ANONYMOUS)
                        userSessionToken.onNext(Optional.None)
                    }
                }
    }

    /**
     * Authenticates through the newer API, adding the SSO access token only when SOCIAL_SIGN_ON is
     * on and params are set. Any returned loyalty token is stored even if login state cannot be
     * updated.
     */
    internal fun loginV2(request: AuthenticateLoyaltyRequest, anonymous: Boolean): Single<AuthenticateLoyaltyModel> =
            featureManager.getFeature(SOCIAL_SIGN_ON)
                    .flatMap { socialSignOn ->
                        newMobileApi.authenticate(request, if (socialSignOn) ssoLoginParams?.accessToken else null)
                                .doOnSuccess { response ->
                                    response.loyaltyToken?.let(storage::storeLoyaltyToken)

                                    val member = response.loyaltyMember?.toDomain()
                                    val memberId = member?.memberId
                                    val accessToken = response.loyaltyToken?.accessToken
                                    val userSessionId = response.userSessionId

                                    // Login state changes only when member, id, access token and
                                    // session id are all present. Otherwise the response passes
                                    // through unchanged, which lets an external-issuer login
                                    // return a token without a member.
                                    if (member != null && memberId != null && accessToken != null && userSessionId != null) {
                                        updateLoginState(member, memberId, accessToken, userSessionId, anonymous)
                                    }
                                }
                    }

    /**
     * Reads the access token's payload by taking its second dot-separated segment, decoding it as
     * unpadded URL-safe Base64 and parsing the UTF-8 JSON into LoyaltyTokenPayload. Decoding
     * failures are rethrown as DecodeException.
     */
    private fun parseAccessTokenPayload(token: LoyaltyToken): LoyaltyTokenPayload {
        val encodedTokenPayload = token.accessToken?.split(".")?.get(1)

        try {
            val decodedPayload = Base64.decode(encodedTokenPayload, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

            return Json.parse(String(decodedPayload, Charsets.UTF_8), LoyaltyTokenPayload::class.java)
        } catch (illegalArgumentException: IllegalArgumentException) {
            throw DecodeException("Received bytes didn't correspond to a valid Base64 encoded string.")
        } catch (unsupportedEncodingException: UnsupportedEncodingException) {
            throw DecodeException("Device doesn't support UTF-8 charset encoding.")
        }
    }

    /**
     * Maps the creation result code to a Single. A null code and any unlisted code both give
     * UNKNOWN with the server's error description. The three known failures map to their own
     * reasons without a description.
     */
    private fun parseCreateNewMemberResult(response: Response, member: LoyaltyMember): Single<LoyaltyMember> = when (response.result) {
        null -> LoyaltyCreateMemberException(LoyaltyCreateMemberExceptionReason.UNKNOWN, response.ErrorDescription)
                .let { Single.error<LoyaltyMember>(it) }

        ResultCode.LoyaltyMemberAlreadyExists -> LoyaltyCreateMemberException(LoyaltyCreateMemberExceptionReason.MEMBER_EXISTS)
                .let { Single.error<LoyaltyMember>(it) }

        ResultCode.LoyaltyUserNameAlreadyExists -> LoyaltyCreateMemberException(LoyaltyCreateMemberExceptionReason.USERNAME_IN_USE)
                .let { Single.error<LoyaltyMember>(it) }

        ResultCode.LoyaltyNotSupportedAtCinema -> LoyaltyCreateMemberException(LoyaltyCreateMemberExceptionReason.LOYALTY_UNSUPPORTED)
                .let { Single.error<LoyaltyMember>(it) }

        // OK is the only success path, and it hands back the member that was sent rather than
        // anything parsed from the response.
        ResultCode.OK -> Single.just(member)

        else -> LoyaltyCreateMemberException(LoyaltyCreateMemberExceptionReason.UNKNOWN, response.ErrorDescription)
                .let { Single.error<LoyaltyMember>(it) }
    }

    /**
     * Logs in again using the stored access token itself as the credential. It requires the member
     * plus its id, the response session id and the token; any missing value gives
     * LoyaltyLoginError. The session token it publishes is that access token.
     */
    internal fun reauthenticateWithToken(token: LoyaltyToken): Single<LoyaltyMember> =
            newMobileApi.authenticate(AuthenticateLoyaltyRequest.from(AuthenticateRequestToken), token.accessToken)
                    .map { response ->
                        response.loyaltyMember?.toDomain()?.also { member ->
                            val memberId = member.memberId
                            val userSessionId = response.userSessionId
                            val accessToken = token.accessToken

                            if (memberId == null || userSessionId == null || accessToken == null) {
                                throw LoyaltyLoginError()
                            }

                            updateLoginState(member, memberId, accessToken, userSessionId, anonymous = false)
                        } ?: throw LoyaltyLoginError()
                    }

    /**
     * Fetches items and then messages, one after the other. Each fetch stores its own result and
     * only completion is reported, so a failure in either fails the whole.
     */
    internal fun refreshMemberDetails(): Completable =
            getLoyaltyItems()
                    .flatMap { getLoyaltyMessages() }
                    .toCompletable()

    /**
     * Rebuilds currentMemberData from storage. anonymous is true when no member is logged in, or
     * when the stored member is anonymous or missing. Example: logged in with a stored member
     * whose isAnonymous is false gives anonymous false. Not logged in gives true, with the
     * anonymous member and its messages. A password is loaded only for a logged-in member.
     */
    private fun resetCurrentMemberData(loggedIn: Boolean) {
        currentMemberData.loggedIn = loggedIn
        currentMemberData.loyaltyMember = if (storage.isMemberLoggedIn()) storage.getLoyaltyMember() else storage.getAnonymousLoyaltyMember()
        currentMemberData.anonymous = storage.isMemberLoggedIn().not() || storage.getLoyaltyMember()?.isAnonymous ?: true
        currentMemberData.messages = if (storage.isMemberLoggedIn()) storage.getLoyaltyMemberMessages() else storage.getAnonymousMemberMessages()
        currentMemberData.password = if (storage.isMemberLoggedIn()) storage.getStoredPassword() else null

        loyaltyDataObservable.onNext(currentMemberData)
    }

    /**
     * Chooses V2 when either flag is on. Otherwise it uses V1, with the login type taken from
     * forceAnonAuth or from the sign-in setting.
     */
    internal fun revalidateLoyaltyMember(forceAnonAuth: Boolean): Single<LoyaltyMember> {
        val member = getCurrentLoyaltyMember()

        // Revalidation needs a member in storage; the in-memory logged-in flag is not yet set
        // after a restart. If no member is stored, the result is InvalidParameterException.
        if (member == null) {
            return Single.error(InvalidParameterException("Member not logged in"))
        }


        return Single.zip(
                featureManager.getFeature(SOCIAL_SIGN_ON),
                featureManager.getFeature(AUTHENTICATION_V2),
                BiFunction { social: Boolean, authV2: Boolean -> Pair(social, authV2) }
        ).flatMap { (socialSignOn, authV2) ->
            when {
                authV2 || socialSignOn -> revalidateLoyaltyMemberV2(forceAnonAuth)

                else -> {
                    val type = if (forceAnonAuth) LoyaltyLoginType.ANONYMOUS else getLoyaltyMemberType()
                    revalidateLoyaltyMemberV1(member, type)
                }
            }
        }
    }

    /**
     * Revalidates through V1, using the stored password for named members or the stored anonymous
     * id. On success it stores the member. When a session id is cached, it also publishes a new
     * session token, with the stored order id or, failing that, the session id as order id.
     */
    private fun revalidateLoyaltyMemberV1(member: LoyaltyMember, type: LoyaltyLoginType): Single<LoyaltyMember> {
        val request: ValidateMemberRequest? = when (type) {
            LoyaltyLoginType.EMAIL -> {
                val password = storage.getStoredPassword()
                buildLoyaltyValidateRequest(member, password, true)
            }

            LoyaltyLoginType.USERNAME -> {
                val password = storage.getStoredPassword()
                buildLoyaltyValidateRequest(member, password, true)
            }

            LoyaltyLoginType.ANONYMOUS -> buildAnonymousValidateRequest(storage.getStoredAnonymousMemberId(), true)
        }

        // With no usable identifier, the corruption error goes out on loyaltyDataObservable and
        // the returned Single never emits, so callers hear of it only through that observable.
        return if (request == null) {
            bailOutWithFearBecauseOfLoyaltyDataCorruption()
            Single.never()
        } else {
            loyaltyV1Api.validateLoyaltyMember(request.toV1())
                    .flatMap { response ->
                        response.loyaltyMember?.also { member ->
                            storeMember(member)
                            cachedUserSessionId?.also { uid ->
                                val orderId = orderIdStorage.getOrderId() ?: uid
                                UserSessionToken(uid, orderId, response.loyaltySessionToken!!)
                                        .let { Optional.Some(it) }
                                        .let(userSessionToken::onNext)
                            }
                        }?.let {
                            Single.just(it)
                        } ?: Single.error<LoyaltyMember>(LoyaltyLoginError())
                    }
        }
    }

    /**
     * With forceAnonAuth, this re-runs the anonymous login with the stored id. Otherwise it
     * fetches the member with a valid access token, stores it and starts its photo download. This
     * path publishes no session token of its own.
     */
    private fun revalidateLoyaltyMemberV2(forceAnonAuth: Boolean): Single<LoyaltyMember> =
            when (forceAnonAuth) {
                true -> loginAnonymousMember(storage.getStoredAnonymousMemberId())
                else -> {
                    getLoyaltyTokenAndRefreshIfNeeded()
                            .flatMap {
                                it.accessToken?.let {
                                    loyaltyV2Api.getLoyaltyMember(it)
                                } ?: Single.error<LoyaltyMember>(LoyaltyLoginError())
                            }
                            .flatMap { member ->
                                storeMember(member)
                                member.memberImage?.let {
                                    storeMemberImage(it)
                                }

                                Single.just(member)
                            }
                }
            }

    /**
     * Marks the data as logged in with the given member and emits it. In updateLoginState,
     * storeMember runs after this and emits again from storage.
     */
    private fun setMemberLoggedIn(member: LoyaltyMember, anonymous: Boolean) {
        currentMemberData.loggedIn = true
        currentMemberData.loyaltyMember = member
        currentMemberData.anonymous = anonymous

        loyaltyDataObservable.onNext(currentMemberData)
    }

    /**
     * Sends a member update carrying the new push subscription. It compares against the stored
     * copy and sends nothing when that token already equals the new one. Example: a stored token
     * of null and a new token of null return an empty Response at once. A failed update also
     * resolves to an empty Response.
     */
    internal fun setMemberPushToken(token: PushNotificationSubscription?, member: LoyaltyMember?, userSessionId: String?): Single<Response> {
        return if (userSessionId != null && member != null) {
            val oldMember: LoyaltyMember? = if (member.isAnonymous) {
                storage.getAnonymousLoyaltyMember()
            } else {
                storage.getLoyaltyMember()
            }
            if (token?.pushToken == oldMember?.pushNotificationSubscription?.pushToken) return just(Response())

            // update member
            member.pushNotificationSubscription = token
            // The passed member is changed in place before sending. oldMember's subscription is
            // updated only after the server call succeeds.
            val request = buildUpdateMemberRequest(member, userSessionId)

            // send the updated member
            loyaltyV1Api.updateLoyaltyMember(request, ssoLoginParams?.accessToken)
                    .doOnSuccess { oldMember?.pushNotificationSubscription = token }
                    .onErrorResumeNext { _: Throwable -> just(Response()) }
        } else just(Response())
    }

    /**
     * Setting updateAnonymous starts an anonymous login with the stored anonymous id, unless the
     * current login mode is Enforce. That login is subscribed here and both outcomes are ignored.
     */
    internal fun setUserSessionId(sessionId: String?, updateAnonymous: Boolean) {
        cachedUserSessionId = sessionId

        if (updateAnonymous) {
            if (settingsRepository.getCurrentSettings()?.loginMode != LoginMode.Enforce) {
                loginAnonymousMember(storage.getAnonymousLoyaltyMember()?.memberId)
                        .subscribe({ }, { })
            }
        }
    }

    /**
     * A blank or null password leaves the stored credentials as they were.
     */
    private fun storeCredentials(login: String?, password: String?) {
        if (!password.isNullOrBlank()) {
            storage.storeCredentials(login, password)
        }
    }

    /**
     * Persists the member, then rebuilds and emits currentMemberData with loggedIn true.
     */
    internal fun storeMember(member: LoyaltyMember) {
        storage.updateLoyaltyMember(member)
        resetCurrentMemberData(true)
    }

    /**
     * Copies the four lists into a new items object, stores it, and returns it to the caller of
     * getLoyaltyItems.
     */
    private fun storeMemberItems(response: GetMemberItemListResponse): LoyaltyMemberItems {
        val items = LoyaltyMemberItems()
        items.AdvanceBookingList = response.AdvanceBookingList
        items.ConcessionList = response.ConcessionList
        items.DiscountList = response.DiscountList
        items.TicketTypeList = response.TicketTypeList

        storage.putLoyaltyMemberItems(items)

        return items
    }

    /**
     * Messages are stored under the logged-in or the anonymous member according to
     * currentMemberData.anonymous, then emitted with the data.
     */
    private fun storeMemberMessages(messages: Array<LoyaltyMessage>) {
        if (!currentMemberData.anonymous) {
            storage.putLoyaltyMemberMessages(messages)
        } else {
            storage.putAnonymousMemberMessages(messages)
        }
        currentMemberData.messages = messages
        loyaltyDataObservable.onNext(currentMemberData)
    }

    /**
     * Common success step for V1 and V2 logins. It caches the session id without starting an
     * anonymous login and switches the login state controller to LOGGED_IN only for named members.
     * storeMember then persists and re-emits, and the session token goes out last.
     */
    internal fun updateLoginState(member: LoyaltyMember, memberId: String, sessionToken: String, userSessionId: String, anonymous: Boolean) {
        setUserSessionId(userSessionId, false)
        storage.setLastLoginForMember(memberId, ZonedDateTime.now())
        analyticsService.trackLoyaltyMemberLogin(member)
        setMemberLoggedIn(member, anonymous)

        if (!anonymous) {
            loginStateController.setCurrent(LoginState.LOGGED_IN)
        }

        storeMember(member)
        // prefer the stored order id, otherwise fall back to the cached user session id
        val orderId = orderIdStorage.getOrderId() ?: cachedUserSessionId ?: ""

        // store new token
        userSessionToken.onNext(Optional.Some(UserSessionToken(userSessionId, orderId, sessionToken)))
    }

    /**
     * Resolves false without a network call when the password is blank or no validate request can
     * be built. Anonymous members are validated by stored id, so their password is not checked.
     */
    private fun validateMemberDetailsBeforeChangePassword(member: LoyaltyMember, password: String?): Single<Boolean> =
            when {
                password.isNullOrBlank() -> just(false)
                else -> {
                    val request = when {
                        currentMemberData.anonymous -> buildAnonymousValidateRequest(storage.getStoredAnonymousMemberId(), false)
                        else -> buildLoyaltyValidateRequest(member, password, false)
                    }
                    request?.let {
                        loyaltyV1Api.validateLoyaltyMember(it.toV1())
                                .flatMap { response -> just(response.result == ResultCode.OK) }
                    } ?: just(false)
                }
            }

    /**
     * Logs the newly created member in interactively, using the login that matches the sign-in
     * setting and the member's password.
     */
    override fun attemptLoginForCreatedMember(newMember: LoyaltyMember): Single<LoyaltyMember> =
            loginLoyaltyMember(getLoyaltyMemberLogin(newMember), newMember.password)
                    .onErrorResumeNext { error: Throwable -> Single.error(error) }

    /**
     * Succeeds only when the external login returns a member; a result holding just a token fails
     * with LoyaltyLoginError.
     */
    override fun attemptLoginForCreatedMemberLinkedWithExternalIssuer(
            login: String?, token: String?
    ): Single<LoyaltyMember> =
            loginLoyaltyMemberFromExternalIssuer(login, token)
                    .onErrorResumeNext { error: Throwable -> Single.error(error) }
                    .flatMap { result ->
                        result.member?.let { Single.just(it) } ?: Single.error<LoyaltyMember>(LoyaltyLoginError())
                    }

    /**
     * member carries the new password. Example: a new password equal to oldPassword gives
     * NEW_PASSWORD_IS_OLD_PASSWORD with no network call. Otherwise oldPassword is checked with the
     * server first, and the update is sent only if that check passes; its result says whether the
     * server replied OK.
     */
    override fun changeMemberPassword(member: LoyaltyMember, oldPassword: String, userSessionId: String): Single<Boolean> =
            when {
                member.password == oldPassword -> UpdateMemberPasswordException(UpdateMemberPasswordExceptionReason.NEW_PASSWORD_IS_OLD_PASSWORD)
                        .let { Single.error<Boolean>(it) }

                else -> validateMemberDetailsBeforeChangePassword(member, oldPassword)
                        .onErrorResumeNext { error: Throwable -> Single.error(error) }
                        .flatMap { validDetails ->
                            if (validDetails) {
                                updateLoyaltyMember(member, userSessionId, null)
                            } else {
                                UpdateMemberPasswordException(UpdateMemberPasswordExceptionReason.ORIGINAL_PASSWORD_INCORRECT)
                                        .let { Single.error<Boolean>(it) }
                            }
                        }
            }

    /**
     * Removes the stored anonymous member and clears its push token.
     * @return Completable
     */
    override fun clearAnonymousMember(): Completable =
            Single.create<LoyaltyMember> { emitter ->
                storage.getAnonymousLoyaltyMember().let { member ->
                    storage.removeAnonymousLoyaltyMember()

                    // Emitted after removal. The flatMap below then sends a copy with last name
                    // and email cleared and an empty push token, using the cached session id.
                    emitter.onSuccess(member)
                }
            }.flatMapCompletable { member ->
                member.copy(lastName = null, email = null)
                        .let { setMemberPushToken(PushNotificationSubscription(""), it, cachedUserSessionId) }
                        .toCompletable()
            }

    override fun clearSSOLoginParams() {
        ssoLoginParams = null
    }

    /**
     * Creates an anonymous member, then fetches it by the session id used for creation, because
     * the creation result returns only the member that was sent. temporaryUsid is cleared
     * afterwards on success and on failure.
     */
    override fun createNewAnonymousMember(): Single<LoyaltyMember> {
         return generateNewAnonymousMember().let { createNewMember(it) }
                 .flatMap { loyaltyV1Api.getMember(temporaryUsid) }
                 .onErrorResumeNext { error: Throwable -> Single.error(error) }
                 .flatMap { response ->
                     response.loyaltyMember?.let { Single.just(it) } ?: Single.error<LoyaltyMember>(LoyaltyLoginError())
                 }
                 .doFinally { temporaryUsid = null }
    }

    /**
     * Anonymous creation is skipped when an anonymous member is already stored, returning that one
     * instead. An anonymous member without a push subscription fails at once. Every other member
     * is sent to the server.
     */
    override fun createNewMember(member: LoyaltyMember): Single<LoyaltyMember> =
            when {
                member.isAnonymous && storage.getAnonymousLoyaltyMember() != null ->
                    Single.just(storage.getAnonymousLoyaltyMember())

                member.isAnonymous && member.pushNotificationSubscription == null ->
                    Single.error(IllegalStateException("PushNotification not yet available."))

                else -> {
                    val request = RequestFactory.create(LoyaltyRequest::class.java, connectivitySettings) as LoyaltyRequest
                    request.OptionalClientId = null
                    request.LoyaltyMember = member.toRequest()
                    // The creation session id is reused across calls until
                    // createNewAnonymousMember clears it, and its initial empty string counts as
                    // unset.
                    if (temporaryUsid.isNullOrEmpty()) {
                        temporaryUsid = generateUserSessionId()
                    }
                    request.UserSessionId = temporaryUsid
                    loyaltyV1Api.createLoyaltyMember(request, ssoLoginParams?.accessToken)
                            .onErrorResumeNext { error: Throwable -> Single.error(error) }
                            .flatMap { parseCreateNewMemberResult(it, member) }
                }
            }

    /**
     * memberPhoto gets None only when a photo file existed and deletion was attempted.
     */
    override fun deleteMemberImage() {
        val file = File(VistaApplication.getCurrent()?.baseContext?.filesDir, "memberImage.png")
        if (file.exists()) {
            file.delete()
            memberPhoto.onNext(Optional.None)
        }
    }

    /**
     * Fetches and stores the member's items. Storing runs inside map, so it happens only on
     * success.
     */
    override fun getLoyaltyItems(): Single<LoyaltyMemberItems> =
            buildItemsRequest().let {
                loyaltyV1Api.getLoyaltyMemberItems(it).map(::storeMemberItems)

            }

    /**
     * Keeps a message when it needs a response to a recognition, or when it has a real message id.
     * Example: RecognitionId 0 with MessageId "12" is kept, while RecognitionId 7 without
     * ResponseRequired and with MessageId "0" is dropped. The filtered list is stored and emitted
     * before it is returned.
     */
    override fun getLoyaltyMessages(): Single<List<LoyaltyMessage>> =
            buildItemsRequest().let {
                loyaltyV1Api.getLoyaltyMemberMessages(it).map { response ->
                    response.MessageList.filter {
                        ((it.RecognitionId != 0 && it.ResponseRequired)
                                || (it.MessageId.isNotEmpty() && it.MessageId != "0"))
                    }.also { array ->
                        storeMemberMessages(array.toTypedArray())
                    }
                }
            }

    override fun getSSOLoginParams() = ssoLoginParams

    /**
     * Downloads the member photo into memberImage.png in app storage and publishes the file.
     * Nothing happens without a current context. An existing file is kept, so a changed URL has no
     * effect until deleteMemberImage runs.
     */
    internal fun storeMemberImage(url: String) {
        VistaApplication.getCurrent()?.baseContext?.let { context ->
            val file = File(context.filesDir, "memberImage.png")
            picassoTarget = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    // save the downloaded image and publish it
                    bitmap?.let { image ->
                        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        memberPhoto.onNext(Optional.Some(file))
                    }
                }

                // A failed download leaves memberPhoto unchanged.
                override fun onBitmapFailed(errorDrawable: Drawable?) {
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }.also { target ->
                if (!file.exists()) {
                    // Builds a fresh Picasso instance for each download, with a listener that
                    // ignores errors.
                    Picasso.Builder(context)
                            .listener { _, _, _ -> }
                            .build()
                            .load(Uri.parse(url))
                            .into(target)
                }
            }
        }
    }

    /**
     * An anonymous login passes the member id as login and is never automatic, so credential
     * errors come back as VolleyError rather than UnrecoverableLoginErrorException.
     */
    override fun loginAnonymousMember(memberId: String?): Single<LoyaltyMember> =
            login(memberId, null, LoyaltyLoginType.ANONYMOUS, false)

    /**
     * Named login, where the sign-in setting decides whether login is read as an email or a user
     * name.
     */
    override fun loginLoyaltyMember(login: String?, password: String?, automaticLogin: Boolean) =
            login(login, password, getLoyaltyMemberType(), automaticLogin)

    /**
     * Authenticates with an external issuer's token. When no member comes back but a token does,
     * the result carries the access token and its decoded payload instead. When a member comes
     * back, both are null.
     */
    override fun loginLoyaltyMemberFromExternalIssuer(login: String?, token: String?) =
            AuthenticateRequestExternal(login, token)
                    .let { AuthenticateLoyaltyRequest.from(it) }
                    .let { loginV2(it, false) }
                    .map {
                        val member = it.loyaltyMember?.toDomain()
                        ExternalLoginResult(
                                accessToken = if (member == null && it.loyaltyToken != null) {
                                    it.loyaltyToken?.accessToken
                                } else null,
                                tokenPayload = if (member == null && it.loyaltyToken != null) {
                                    it.loyaltyToken?.let(::parseAccessTokenPayload)
                                } else null,
                                member = member
                        )
                    }

        /**
         * The old member and session id are captured before they are cleared, because they are
         * needed to detach push afterwards. These steps run when this method is called, not on
         * subscription. The session token is cleared, state becomes NOT_LOGGED_IN, and the session
         * id is cleared, which starts an anonymous login unless the mode is Enforce. Then storage
         * and the photo are removed.
         */
        override fun logoutLoyaltyMember(keepToken: Boolean): Completable {
            val oldMember = storage.getLoyaltyMember()
            val oldUid = cachedUserSessionId

            userSessionToken.onNext(Optional.None)
            loginStateController.setCurrent(LoginState.NOT_LOGGED_IN)
            setUserSessionId(null, true)

            return cleanupLoyaltyMember().let {
                return@let if (keepToken) {
                    // With keepToken, the old member's push token is replaced by an empty one on
                    // the server; otherwise the returned Completable just completes.
                    setMemberPushToken(PushNotificationSubscription(""), oldMember, oldUid).toCompletable()
                } else {
                    Completable.complete()
                }
            }
        }

    /**
     * Marks the message as read without marking it responded. A non-numeric message id is sent as
     * null.
     */
    override fun markMessageAsRead(message: LoyaltyMessage): Completable {
        val request = MarkMessageAsReadRequest()
        request.UserSessionId = cachedUserSessionId
        request.RecognitionId = message.RecognitionId
        request.MessageId = message.MessageId.toIntOrNull()
        request.MarkResponded = false

        return loyaltyV1Api.markMessageAsRead(request).toCompletable()
    }

    override fun memberLoggedIn() =
            storage.isMemberLoggedIn()

    /**
     * Refreshes the member, then its items and messages. With either flag on, it refreshes the
     * stored token if needed and uses it to log in again. Otherwise it revalidates the member
     * without forcing anonymous.
     */
    override fun refreshCurrentLoyaltyMemberDetails(): Single<LoyaltyMember> =
            Single.zip(
                    featureManager.getFeature(SOCIAL_SIGN_ON),
                    featureManager.getFeature(AUTHENTICATION_V2),
                    BiFunction { social: Boolean, authV2: Boolean -> Pair(social, authV2) }
            )
                    .flatMap { (socialSignOn, authV2) ->
                        if (authV2 || socialSignOn) {
                            getLoyaltyTokenAndRefreshIfNeeded().flatMap { reauthenticateWithToken(it) }
                        } else {
                            revalidateLoyaltyMember(false)
                        }
                    }
                    // the member's items and messages come with the member
                    .flatMap { member -> refreshMemberDetails().toSingle { member } }
                    .onErrorResumeNext { error: Throwable -> Single.error(error) }

    /**
     * When the server accepts a reply, a full member refresh follows, and the Completable finishes
     * only after that refresh. Other result codes fail with a VolleyError named after the code.
     */
    override fun replyToLoyaltyMessage(loyaltyResponse: LoyaltyResponse): Completable =
            loyaltyV1Api.replyToLoyaltyMessage(buildReplyToMessageRequest(loyaltyResponse))
                    .flatMap { response ->
                        when (response.result) {
                            ResultCode.OK -> refreshCurrentLoyaltyMemberDetails()
                            else -> VolleyError(response.result?.name).let { Single.error<LoyaltyMember>(it) }
                        }
                    }.toCompletable()

    override fun setSSOLoginParams(params: SSOLoginParams) {
        ssoLoginParams = params
    }

    /**
     * A null list sends the request without setting Items.
     */
    override fun trackMemberActivities(list: List<LoyaltyActivity>?): Completable =
            RequestFactory.create(AddMemberActivityRequest::class.java, connectivitySettings)
                    .let { it as AddMemberActivityRequest }
                    .also { request ->
                        list?.let {
                            request.Items = it.toTypedArray()
                        }
                    }.let { loyaltyV1Api.trackUserActivity(it) }
                    .toCompletable()

    /**
     * Resolves true only for an OK result. The success hook also runs for false: it stores
     * credentials when the password is non-blank and re-emits the current data so subscribers
     * re-read it.
     */
    override fun updateLoyaltyMember(member: LoyaltyMember, userSessionId: String?, accessToken: String?): Single<Boolean> =
            loyaltyV1Api.updateLoyaltyMember(buildUpdateMemberRequest(member, userSessionId), accessToken)
                    .onErrorResumeNext { error: Throwable -> Single.error(error) }
                    .flatMap { response -> just(response.result == ResultCode.OK) }
                    .doOnSuccess {
                        val loginId = if (loyaltySettings.getSignInUsingEmail()) {
                            member.email
                        } else {
                            member.userName
                        }
                        storeCredentials(loginId, member.password)

                        loyaltyDataObservable.value?.also {
                            loyaltyDataObservable.onNext(it)
                        }
                    }

    /**
     * Revalidates the stored member. On success it starts the photo download; on failure it
     * decides whether the stored login must be dropped.
     */
    override fun validateSavedMember(forceAnonAuth: Boolean): Single<LoyaltyMember> =
            Single.zip(
                    featureManager.getFeature(SOCIAL_SIGN_ON),
                    featureManager.getFeature(AUTHENTICATION_V2),
                    BiFunction { social: Boolean, authV2: Boolean -> Pair(social, authV2) }
            ).flatMap { revalidateLoyaltyMember(forceAnonAuth) }
                    .onErrorResumeNext { throwable: Throwable ->
                        var error = throwable
                        // An error counts as unrecoverable when it is a VolleyError with HTTP
                        // status 400, 401 or 403, or when its message is the
                        // MemberPasswordIncorrect name. Example: a VolleyError built from the
                        // result name MemberPasswordIncorrect has no network response but still
                        // matches by message.
                        var isUnrecoverable = (error as? VolleyError)?.networkResponse?.statusCode?.let { code ->
                            code == 401 || code == 403 || code == 400
                        } ?: false || error.localizedMessage == ResultCode.MemberPasswordIncorrect.name

                        // A ResponseError with status 400, 401 or 403 is also unrecoverable.
                        if (error is ResponseError) {
                            isUnrecoverable = isUnrecoverable || error.statusCode == 403 || error.statusCode == 401 || error.statusCode == 400
                        }

                        // An expired loyalty access token is treated as unrecoverable as well.
                        isUnrecoverable = isUnrecoverable || error is LoyaltyAccessTokenExpiredException

                        if (isUnrecoverable) {
                            error = UnrecoverableLoginErrorException()
                        }

                        // Unrecoverable failures log the member out without keeping the push
                        // token, then still report the error. Other errors pass through and the
                        // login is kept.
                        if (error is UnrecoverableLoginErrorException) {
                            logoutLoyaltyMember(false).andThen(Single.error<LoyaltyMember>(error))
                        } else {
                            Single.error<LoyaltyMember>(error)
                        }
                    }.doOnSuccess {
                        // download the member image once the member is validated
                        it.memberImage?.let {
                            storeMemberImage(it)
                        }
                    }

    /**
     * Sent on loyaltyDataObservable when stored data cannot form a validate request.
     */
    class LoyaltyStorageError : Throwable() {
        override val message: String
            get() = "Loyalty storage is corrupted"
    }
    /**
     * Raised when a login or member response lacks the member or a field needed to record the
     * login.
     */
    class LoyaltyLoginError : Throwable() {
        override val message: String
            get() = "Response is missing required fields"
    }
}
