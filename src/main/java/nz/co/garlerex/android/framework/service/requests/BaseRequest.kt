/*
 * Holds the two optional client fields every request inherits, both null until set.
 */
package nz.co.garlerex.android.framework.service.requests

/**
 * Fields every ticketing and loyalty (v1) request carries: who the client is. RequestFactory fills
 * them from the connectivity settings.
 */
open class BaseRequest {
    @JvmField
    var OptionalClientClass: String? = null

    @JvmField
    var OptionalClientId: String? = null
}
