/*
 * Checks asynchronously whether a username entered on the loyalty signup form is free to use.
 * Blank input, or input equal to the current username, resolves at once as valid; anything else
 * goes to the loyalty API, whose in-use flag decides the result. A failed call gives an invalid
 * result with a network error message.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.signup.validators

import io.reactivex.Single
import nz.co.garlerex.android.framework.service.requests.VerifyNewMembershipDetailsRequest
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.AsynchronousValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleImportance
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleResult
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV1Api

/**
 * With existingUsername left at its null default, a trimmed String never equals it, so the no-call
 * shortcut never applies.
 */
class UsernameInUseValidationRule(private val existingUsername: String? = null) : AsynchronousValidationRule<String?>(ValidationRuleImportance.ALWAYS) {

    val stringResources: StringResources = Injection.getInjector().getInstance(StringResources::class.java)
    private val loyaltyV1Api: LoyaltyV1Api = Injection.getInjector().getInstance(LoyaltyV1Api::class.java)

    init {
        // This in-use message is resolved once and passed with every result, valid or not.
        errorMessage = stringResources.getString(R.string.loyalty_signup_validation_error_username_exists)
    }

    override fun validate(item: String?): Single<ValidationRuleResult> {

        // This rule reports no error for null or empty input and makes no call.
        return if (item == null || item.isEmpty()) {
            Single.just(ValidationRuleResult(true, errorMessage))
        }
        // a read-only value carries a leading no-break space (StringEntryFormElement.empty)
        else if (item.trim() == existingUsername) {
            Single.just(ValidationRuleResult(true, errorMessage))
        }
        else {
            val request = VerifyNewMembershipDetailsRequest()
            request.UserName = item
            // Only UserName is set on the request, and the negated flag means a free username
            // yields a valid result.
            loyaltyV1Api.verifyNewLoyaltyMemberDetails(request)
                    .map { response ->
                        ValidationRuleResult(!response.UserNameAlreadyInUse, errorMessage)
                    }
                    .onErrorReturn {
                        // This local shadows the field, so only failure results carry the network
                        // message.
                        val errorMessage = stringResources.getString(R.string.message_network_input_validation_error)
                        ValidationRuleResult(false, errorMessage)
                    }
        }
    }
}
