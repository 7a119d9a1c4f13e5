/*
 * Holds ready-formatted display strings for one booking overlay, with a Boolean flag for each of
 * cinema name, loyalty points and quantity; only the censor rating and its CDN URL may be null.
 */
package nz.co.garlerex.android.movie.abc.feature.purchaselist

import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

class BookingOverlayModel(
    val bookingTitle: String,
    val censorRatingCdnUrl: CdnUrl?,
    val censorRating: String?,
    val isDisplayCinemaName: Boolean,
    val cinemaName: String,
    val dateAndTime: String,
    val price: String,
    val isDisplayLoyaltyPoints: Boolean,
    val loyaltyPoints: String,
    val isDisplayQuantity: Boolean,
    val quantity: String
)
