package nz.co.garlerex.android.movie.abc.feature.sessions.repositories

import io.reactivex.Single
import unnamed.Attribute

/**
 * The attributes last fetched from the server, kept on the device.
 */
interface AttributeStorage {
    /** Replaces the stored attributes. */
    fun store(attributes: List<Attribute>)

    /** Fails with NoSuchElementException while nothing is stored. */
    fun getAllAttributes(): Single<List<Attribute>>

    /** The stored attributes with these short names; fails with NoSuchElementException while nothing is stored. */
    fun getByShortNames(shortNames: List<String>): Single<List<Attribute>>
}
