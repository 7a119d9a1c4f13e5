package nz.co.garlerex.android.movie.abc.appservice

import unnamed.ez2
import unnamed.hx2

/**
 * Access to the anonymous member and that member's messages.
 */
interface IAnonymousMemberService {
    fun getAnonymousMember(): ez2
    fun getAnonymousMemberMessages(): Array<hx2>
}
