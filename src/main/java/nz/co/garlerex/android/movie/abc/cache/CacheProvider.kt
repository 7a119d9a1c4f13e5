/*
 * Items share one concurrent map, and getItem casts to whatever type the caller asks for.
 * removeItems evicts by prefix: for example, prefix "a:" drops "a:1" and "a:2" but keeps "b:1".
 */
package nz.co.garlerex.android.movie.abc.cache

import com.google.inject.Singleton
import java.util.concurrent.ConcurrentHashMap

/**
 * An in-memory cache of objects under string keys; keys share prefixes so groups can be dropped
 * together.
 */
@Singleton
class CacheProvider {

    private val items = ConcurrentHashMap<String, Any>()

    /**
     * A wrong T does not fail here, only where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getItem(key: String): T? = items[key] as T?

    fun putItem(key: String, item: Any) {
        items[key] = item
    }

    /**
     * Drops every item whose key starts with the prefix.
     */
    fun removeItems(keyPrefix: String) {
        items.keys.removeAll { it.startsWith(keyPrefix) }
    }
}
