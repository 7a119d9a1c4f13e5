/*
 * Result of handling an invite: the tag details, the shared session and the seat-first ordering
 * flag.
 */
package nz.co.garlerex.android.movie.abc.feature.splash.impl

import nz.co.garlerex.android.movie.abc.models.BookingTagInfo
import nz.co.garlerex.android.movie.abc.models.Session

data class InviteFriendInfo(
    val tagInfo: BookingTagInfo,
    val session: Session,
    val seatFirstOrdering: Boolean
)
