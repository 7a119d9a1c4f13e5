package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

/**
 * Invite-a-friend links carry one of the booking's tags, which the server resolves back to the
 * booking's session (GET booking-tags/{tag}).
 */
object InviteFriendsHelper {

    /** A tag the server can resolve: any non-blank tag of the booking. */
    @JvmStatic
    fun isInviteTag(tag: String?): Boolean = !tag.isNullOrBlank()
}
