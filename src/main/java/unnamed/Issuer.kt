/*
 * Gson reads issuer names through the SerializedName on each entry.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * External sign-in issuer. issuerName is the name the loyalty server knows the issuer by, and the
 * value it sends in the external issuers list.
 */
enum class Issuer(val issuerName: String) {
    /**
     * Any text other than "Facebook" reads as null, which is why ExternalIssuers holds nullable
     * items.
     */
    @SerializedName("Facebook")
    FACEBOOK("Facebook")
}
