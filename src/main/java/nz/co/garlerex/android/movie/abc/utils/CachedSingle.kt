package nz.co.garlerex.android.movie.abc.utils

import unnamed.cl2
import unnamed.mf2
import unnamed.ze2

class CachedSingle<T>(val builder: () -> ze2<T>) {
    private var cache: ze2<T>? = null

    /**
     * Concurrent callers share one cached single until its action clears the cache, after which
     * the next call builds a new one.
     */
    fun provide(): ze2<T> {
        // Reuses the cached single until its action callback clears it
        val single = cache ?: cl2(builder().e(mf2 { this@CachedSingle.cache = null }))
        this.cache = single
        return single
    }
}
