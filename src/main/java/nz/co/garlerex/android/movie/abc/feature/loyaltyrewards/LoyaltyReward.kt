/*
 * Immutable record of one loyalty reward: identifiers, type, text, images, availability date,
 * price and stock limits.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import org.joda.time.DateTime

/**
 * The image, description, date and price fields may be null; the quantity and per-order limits are
 * plain Ints and no range is checked here.
 */
data class LoyaltyReward(
    val recognitionId: String,
    val rewardType: LoyaltyRewardType,
    val name: String,
    val thumbnailCdnUrl: CdnUrl?,
    val imageCdnUrl: CdnUrl?,
    val description: String?,
    val latestDateAvailable: DateTime?,
    val price: LoyaltyRewardPrice?,
    val quantityRemaining: Int,
    val limitPerOrder: Int,
    val isUnlimited: Boolean
)
