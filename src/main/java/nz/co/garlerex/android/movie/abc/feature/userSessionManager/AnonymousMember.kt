package nz.co.garlerex.android.movie.abc.feature.userSessionManager

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember

/**
 * The member a session starts with: the signed-in member, or the anonymous member made for a
 * guest; the loyalty repository returns both as a LoyaltyMember.
 */
typealias AnonymousMember = LoyaltyMember
