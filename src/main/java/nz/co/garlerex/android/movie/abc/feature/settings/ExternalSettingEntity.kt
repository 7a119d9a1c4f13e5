/*
 * Holds one external setting as a fixed ID and a mutable Value string.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

data class ExternalSettingEntity(
    internal val ID: String,
    internal var Value: String
)
