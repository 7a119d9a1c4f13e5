/*
 * Holds a device's notification registration fields, all mutable and defaulting to null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class NotificationInfoEntity(
        var Type: String? = null,
        var Platform: String? = null,
        var ApplicationId: String? = null,
        var DeviceToken: String? = null)
