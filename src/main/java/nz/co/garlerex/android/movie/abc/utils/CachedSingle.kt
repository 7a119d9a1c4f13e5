package nz.co.garlerex.android.movie.abc.utils

import io.reactivex.Single

class CachedSingle<T>(val builder: () -> Single<T>) {
    private var cache: Single<T>? = null

    /**
     * Concurrent callers share one cached single until its action clears the cache, after which
     * the next call builds a new one.
     */
    fun provide(): Single<T> {
        // Reuses the cached single until its action callback clears it
        val single = cache ?: builder().doFinally { this@CachedSingle.cache = null }.cache()
        this.cache = single
        return single
    }
}
