package nz.co.garlerex.android.movie.abc.feature.executor

import unnamed.ye2

/**
 * Exposes three schedulers so callers pick a thread without naming a concrete scheduler type.
 */
interface RxExecutors {

    val ui: ye2
    val io: ye2
    val computation: ye2

}
