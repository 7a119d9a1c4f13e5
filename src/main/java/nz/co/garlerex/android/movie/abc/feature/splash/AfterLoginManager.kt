/*
 * Declares one post-login loading step, exposed as a Completable.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Completable

interface AfterLoginManager {
    fun load(): Completable
}
