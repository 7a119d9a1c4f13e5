/*
 * Holds the payment settings parsed from a token response. It fills in defaults for optional flags
 * and the 3-D Secure version.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.braintree

data class BraintreeToken(
    val isThreeDSecureEnabled: Boolean,
    val isCardEnabled: Boolean,
    val clientToken: String,
    val customerFields: List<BrainTreeCustomerField>,
    val threeDSecureVersion: String
) {
    companion object {
        /**
         * Returns null when the entity has no client token. Otherwise, a missing 3-D Secure flag
         * becomes false, and custom fields are mapped from the entity's field map.
         */
        fun fromTokenEntity(tokenEntity: BraintreeTokenEntity) =
            tokenEntity.clientToken?.let { clientToken ->
                BraintreeToken(
                    tokenEntity.isThreeDSecureEnabled ?: false,
                    tokenEntity.isCardEnabled ?: true, // Always enabled unless set otherwise
                    clientToken,
                    BrainTreeCustomerField.mapTodDomainList(tokenEntity.getCustomFieldsMap()),
                    tokenEntity.threeDSecureVersion ?: "1" // Always defaults to "1"
                )
            }
    }
}
