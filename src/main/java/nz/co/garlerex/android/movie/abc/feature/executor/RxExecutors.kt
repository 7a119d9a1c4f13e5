/*
 * Names the Rx schedulers used for UI, I/O and computation work.
 */
package nz.co.garlerex.android.movie.abc.feature.executor

import io.reactivex.Scheduler

interface RxExecutors {

    val ui: Scheduler
    val io: Scheduler
    val computation: Scheduler

}
