/*
 * Binds each scheduler to the standard RxJava one: the Android main thread, the unbounded I/O pool
 * and the CPU-sized computation pool.
 */
package nz.co.garlerex.android.movie.abc.feature.executor

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RxExecutorsImpl : RxExecutors {

    override val ui: Scheduler = AndroidSchedulers.mainThread()
    override val io: Scheduler = Schedulers.io()
    override val computation: Scheduler = Schedulers.computation()
}
