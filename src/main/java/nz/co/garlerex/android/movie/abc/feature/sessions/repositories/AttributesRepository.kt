/*
 * Declares asynchronous lookups of attributes, either all of them or only those matching given
 * short names.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.repositories

import io.reactivex.Single
import unnamed.Attribute

interface AttributesRepository {

    fun getAttributes(fromServer: Boolean): Single<List<Attribute>>
    fun getAttributesForShortNames(shortNames: List<String>): Single<List<Attribute>>

}
