/*
 * Wraps the profile id used for advertising.
 */
package nz.co.garlerex.android.movie.abc.feature.advertising

data class AdvertisementProfile(val profileId: String)
