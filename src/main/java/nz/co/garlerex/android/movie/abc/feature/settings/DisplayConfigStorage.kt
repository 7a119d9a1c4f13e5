/*
 * Declares the source of the raw display profile as a Single of an Optional, so an absent profile
 * arrives as a value rather than an error.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import io.reactivex.Single

import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsProfile
import nz.co.garlerex.android.movie.abc.utils.Optional

internal interface DisplayConfigStorage {
    val display: Single<Optional<LoyaltyDetailsProfile>>
}
