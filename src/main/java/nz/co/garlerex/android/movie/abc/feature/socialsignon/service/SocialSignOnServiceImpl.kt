/*
 * Runs social sign-on for loyalty members: it logs in with an external issuer's secret and, when
 * no member is linked yet, stores sign-up defaults from the token payload, the SSO params and the
 * secret, then signals not-found. A later call to tryCreateMemberUsingExternalIssuerDetails loads
 * field settings, clubs and included cinemas, builds and validates the sign-up form, and creates
 * the member. attemptLoginForCreatedMember then logs that member in using the stored params and
 * secret. This partial state lives in the three repositories, so loginLoyaltyWithSignInMethod must
 * run before creation, and clearSocialSignOnPartialState wipes it on each new login and on
 * completion.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.service

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElementImpl
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationState
import nz.co.garlerex.android.movie.abc.feature.loyalty.ExternalLoginResult
import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.MemberFormFactory
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyMemberDetailsRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.DefaultLoyaltyFormFields
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SSOLoginParams
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod
import nz.co.garlerex.android.movie.abc.feature.socialsignon.repository.SocialSignOnLoyaltyNotFoundException
import nz.co.garlerex.android.movie.abc.feature.socialsignon.repository.SocialSignOnRepository
import nz.co.garlerex.android.movie.abc.models.filterByExcludedIds
import nz.co.garlerex.android.movie.abc.models.Cinema

import unnamed.Club
import unnamed.Issuer
import unnamed.LoyaltyCinema
import unnamed.MemberFieldSettings
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.Single

class SocialSignOnServiceImpl @Inject constructor(
    private val socialSignOnRepository: SocialSignOnRepository,
    private val loyaltyRepository: LoyaltyRepository,
    private val memberDetailsRepository: LoyaltyMemberDetailsRepository,
    private val memberFormFactory: MemberFormFactory,
    private val cinemaService: CinemaService
) : SocialSignOnService {

    /**
     * Built once when the service is constructed. Each issuer maps to its sign-in method, and
     * LOYALTY is appended last, so it is offered even when no issuers come back. For example,
     * [FACEBOOK] becomes [FACEBOOK, LOYALTY].
     */
    private val availableExternalSignInMethods: Single<List<SignInMethod>> =
        socialSignOnRepository.getSignInMethods().map { membershipIssuers: List<Issuer> ->
            val socialLoginOptions: MutableList<SignInMethod> = membershipIssuers.map { mapper: Issuer ->
                when (mapper) {
                    // The when is used as a value, so it must cover every Issuer; a new issuer
                    // needs a branch here and in getCurrentlySelectedSignInMethod.
                    Issuer.FACEBOOK -> SignInMethod.FACEBOOK
                }
            }.toMutableList()

            socialLoginOptions.add(SignInMethod.LOYALTY)

            return@map socialLoginOptions.toList()
        }

    /**
     * Copies each default across. The password is a freshly generated unique id, because the
     * Password field is filtered out of the social sign-up form.
     */
    private fun generateLoyaltyMemberFromDefaults(signUpFields: DefaultLoyaltyFormFields): LoyaltyMember {
        return LoyaltyMember(
            firstName = signUpFields.firstName,
            lastName = signUpFields.lastName,
            email = signUpFields.email,
            nationalId = signUpFields.nationalId,
            address1 = signUpFields.address,
            userName = signUpFields.userName,
            externalId = signUpFields.externalId,
            mobilePhone = signUpFields.mobilePhone,
            homePhone = signUpFields.homePhone,
            dateOfBirth = signUpFields.dateOfBirth,
            gender = signUpFields.gender,
            clubID = signUpFields.clubId,
            preferredComplex = signUpFields.preferredSite,
            password = VistaApplication.generateUniqueId()
        )
    }

    /**
     * Runs in sequence: the app's cinema list is fetched only after the loyalty cinemas arrive,
     * and filterByExcludedIds then narrows the loyalty cinemas against it.
     */
    private fun getIncludedLoyaltyCinemas(): Single<List<LoyaltyCinema>> {
        return memberDetailsRepository.getLoyaltyCinemas()
            .flatMap { loyaltyCinemas: List<LoyaltyCinema> ->
                return@flatMap cinemaService.getCinemasSingle(true, false)
                    .map { cinemas: List<Cinema> ->
                        loyaltyCinemas.filterByExcludedIds(cinemas)
                    }
            }
    }

    /**
     * get the forced validation states for each of the elements passed in and if there are any validation errors in any of them, throw
     * a specific error back out.
     */
    private fun validateFormElementsAndAttemptToSignup(
        allFormElements: List<FormElement<*>>,
        formDefaults: DefaultLoyaltyFormFields,
        clubs: List<Club>,
        cinemas: List<LoyaltyCinema>
    ): Single<LoyaltyMember> {
        // A local copy is reassigned inside the lambdas below, so the defaults held by the
        // repository are left unchanged.
        var defaults = formDefaults.copy()

        // Waits for every element's forced validation and hands all the results on together as one
        // array.
        return Single.zip(allFormElements.map { it.forceValidation() }) { it }
            .flatMap { validationResults: Array<Any> ->
                if (validationResults.indexOfFirst { it is ValidationState.Invalid } == -1) {

                    // When the form has a Club field, the first club is always used, whatever the
                    // default held. For example, clubs [A, B] set clubId to A's ID.
                    allFormElements
                        .firstOrNull { it.formField.type == "Club" }
                        ?.also { defaults = defaults.copy(clubId = clubs[0].ID) }

                    // The first cinema becomes the preferred site. toIntOrNull turns an ID of "12"
                    // into 12, but a non-numeric ID into null.
                    allFormElements
                        .firstOrNull { it.formField.type == "PreferredSite" }
                        ?.also { defaults = defaults.copy(preferredSite = cinemas[0].ID.toIntOrNull()) }

                    val newMember = generateLoyaltyMemberFromDefaults(defaults)

                    // An error from either creation or the follow-up login is kept as
                    // automaticCreateMemberError, so getAutomaticCreateMemberError can report it,
                    // and is then passed on unchanged.
                    return@flatMap loyaltyRepository.createNewMember(newMember)
                        .flatMap { attemptLoginForCreatedMember() }
                        .onErrorResumeNext { throwable ->
                            socialSignOnRepository.automaticCreateMemberError = throwable
                            Single.error(throwable)
                        }
                } else {
                    // Any invalid element fails the whole attempt before the repository is called.
                    Single.error(LoyaltyCreateMemberException(LoyaltyCreateMemberExceptionReason.VALIDATION_FAILURE))
                }
            }
    }

    override fun getAvailableExternalSignInMethods(): Single<List<SignInMethod>> {
        return availableExternalSignInMethods
    }

    override fun getCurrentlySelectedSignInMethod(): SignInMethod {
        // SSO params are set only when an external login finds no member, so null means the plain
        // loyalty method.
        return when (loyaltyRepository.getSSOLoginParams()?.issuer) {
            Issuer.FACEBOOK -> SignInMethod.FACEBOOK
            null -> SignInMethod.LOYALTY
        }
    }

    /**
     * Starts from a clean state and leaves it in one of two ways: with stored sign-up defaults,
     * SSO params and the secret, or with the social sign-on flag set.
     */
    override fun loginLoyaltyWithSignInMethod(
        signInMethod: SignInMethod,
        secret: String
    ): Single<LoyaltyMember> {

        // clear all prior stored values from a prior attempt at a social login
        clearSocialSignOnPartialState()

        val selectedIssuer = when (signInMethod) {
            SignInMethod.LOYALTY -> {
                // Thrown directly rather than as an error Single, so the caller gets an exception.
                // The partial state has already been cleared by then.
                throw IllegalStateException("Loyalty login should not use this method")
            }
            SignInMethod.FACEBOOK -> Issuer.FACEBOOK
        }

        return loyaltyRepository.loginLoyaltyMemberFromExternalIssuer(selectedIssuer.issuerName, secret)
            .flatMap { result: ExternalLoginResult ->
                when {
                    // without a member but with an access token, set up the token payload's given name, surname and email as the defaults
                    result.member == null && result.accessToken != null -> {
                        // Only the name and email are filled; every other default is left at its
                        // constructor value.
                        val signUpFields = DefaultLoyaltyFormFields(
                            firstName = result.tokenPayload?.givenName,
                            lastName = result.tokenPayload?.familyName,
                            email = result.tokenPayload?.email
                        )
                        // These defaults and params are what
                        // tryCreateMemberUsingExternalIssuerDetails and
                        // attemptLoginForCreatedMember read later.
                        memberDetailsRepository.defaultLoyaltySignUpFields = signUpFields
                        loyaltyRepository.setSSOLoginParams(SSOLoginParams(result.accessToken, selectedIssuer))

                        // Save the external token for use if the sign-up succeeded.
                        socialSignOnRepository.externalAccessToken = secret

                        // Signals that the caller should move on to sign-up; the stored state
                        // above stays in place for that step.
                        Single.error(SocialSignOnLoyaltyNotFoundException())
                    }
                    // otherwise we clear the temporary social login fields.
                    else -> {
                        // clear cached social sign on partial fields
                        clearSocialSignOnPartialState()
                        // Reached when a member came back, or when there was no access token;
                        // either way the partial fields are cleared before the flag is set.
                        socialSignOnRepository.isLoggedInThroughSocialSignOn = true

                        Single.just(result.member)
                    }
                }
            }
    }

    /**
     * Unlike the automatic path, errors here are not saved as automaticCreateMemberError.
     */
    override fun createNewMemberAndLogin(newMember: LoyaltyMember): Single<LoyaltyMember> {
        return loyaltyRepository.createNewMember(newMember)
            .flatMap { attemptLoginForCreatedMember() }
    }

    override fun onLoginComplete(activityDestroyed: Boolean) {
        // Social sign-on is recorded only when an external issuer is still selected and the
        // sign-in screen was not destroyed first; a plain loyalty login records false.
        val isLoggedInThroughSocialSignOn = getCurrentlySelectedSignInMethod() != SignInMethod.LOYALTY && !activityDestroyed

        socialSignOnRepository.isLoggedInThroughSocialSignOn = isLoggedInThroughSocialSignOn
        // Must run after the selected method is read. Clearing first would remove the SSO params,
        // and false would always be recorded.
        clearSocialSignOnPartialState()
    }

    /**
     * Resets everything a not-found external login stored, including the error from a failed
     * automatic creation.
     */
    override fun clearSocialSignOnPartialState() {
        memberDetailsRepository.clearDefaultLoyaltySignUpFields()
        loyaltyRepository.clearSSOLoginParams()
        socialSignOnRepository.automaticCreateMemberError = null
        socialSignOnRepository.externalAccessToken = null
    }

    override fun getAutomaticCreateMemberError(): Throwable? {
        return socialSignOnRepository.automaticCreateMemberError
    }

    override fun tryCreateMemberUsingExternalIssuerDetails(): Single<LoyaltyMember> {
        // Present only after an external login found no member, and gone once the partial state is
        // cleared.
        val defaults = memberDetailsRepository.defaultLoyaltySignUpFields

        return if (defaults != null) {
            // The three fetches are combined, so a failure in any one of them fails the attempt.
            Single.zip(
                memberDetailsRepository.getLoyaltyMemberFieldSettings(),
                memberDetailsRepository.getLoyaltyClubs(),
                getIncludedLoyaltyCinemas()
            ) { s, c, cin ->
                Triple(s, c, cin)
            }
                .flatMap { dependencies ->
                    val (fieldSettings: MemberFieldSettings, clubs: List<Club>, cinemas: List<LoyaltyCinema>) = dependencies

                    val allFormElements: List<FormElement<*>> = memberFormFactory.buildFormElementsForSignUp(
                        memberFieldSettings = fieldSettings,
                        clubs = clubs,
                        cinemas = cinemas,
                        defaultLoyaltyFormFields = defaults,
                        isSocialLogin = true
                    )

                    // a required multichoice element with more than one entry needs a choice from the user,
                    // so the member can't be created automatically; quit early with a validation failure.
                    if (allFormElements
                            .filter { it.elementType == FormElementImpl.TYPE.MULTI_CHOICE && it.formField.isRequired }
                            .any { it is MultiChoiceFormElement<*> && it.entries.count() > 1 }
                    ) {
                        // For example, a required club choice with two entries fails here, while
                        // one with a single entry goes on to validation.
                        return@flatMap Single.error(LoyaltyCreateMemberException(LoyaltyCreateMemberExceptionReason.VALIDATION_FAILURE))
                    } else {
                        // Password is excluded because the member gets a generated password.
                        allFormElements
                            // remove password from validation. not required from user input during social sign in.
                            .filter { it.formField.type != "Password" }
                            .let {
                                // Async validation force update. No promise can be made that any of these requests were successful.
                                validateFormElementsAndAttemptToSignup(it, defaults, clubs, cinemas)
                            }
                    }
                }
        } else {
            // With no stored defaults there is nothing to sign up from, so the call fails at once.
            Single.error(IllegalStateException())
        }
    }

    override fun attemptLoginForCreatedMember(): Single<LoyaltyMember> {
        // Both the SSO params and the saved external secret are needed. The return inside the lets
        // exits the whole function with the linked login.
        loyaltyRepository.getSSOLoginParams()
            ?.let { ssoLoginParams ->
                socialSignOnRepository.externalAccessToken?.let { accessToken ->
                    return loyaltyRepository.attemptLoginForCreatedMemberLinkedWithExternalIssuer(ssoLoginParams.issuer.issuerName, accessToken)
                }
            }

        // Reached when either the params or the secret is missing, for example after
        // clearSocialSignOnPartialState has run.
        return Single.error(LoyaltyCreateMemberException(LoyaltyCreateMemberExceptionReason.UNKNOWN))
    }
}
