package nz.co.garlerex.android.movie.abc.feature.settings

import java.util.TreeMap

/**
 * A map whose keys match ignoring case, as setting names do.
 */
fun <V> newCaseInsensitiveHashMap(): TreeMap<String, V> = TreeMap(String.CASE_INSENSITIVE_ORDER)
