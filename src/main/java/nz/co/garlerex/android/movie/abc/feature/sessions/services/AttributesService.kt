/*
 * Declares Rx lookups of attribute lists, with a session-only flag that defaults to false.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.services
import io.reactivex.Single
import unnamed.Attribute


interface AttributesService {

    fun getAttributes(): Single<List<Attribute>>

    fun getSessionAttributes(sessionOnly: Boolean = false): Single<List<Attribute>>

}
