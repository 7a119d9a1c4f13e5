package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The loyalty server's list of external sign-in issuers; a name the app does not know reads as null.
 */
data class ExternalIssuers(@SerializedName("externalIssuers") val externalIssuers: List<Issuer?>?)
