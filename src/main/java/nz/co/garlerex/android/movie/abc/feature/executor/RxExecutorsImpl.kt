package nz.co.garlerex.android.movie.abc.feature.executor

import unnamed.ff2
import unnamed.hm2
import unnamed.rn2
import unnamed.ye2

class RxExecutorsImpl : RxExecutors {

    /**
     * Each property is built once per instance, so one RxExecutorsImpl always hands back the same
     * objects.
     */
    override val ui: ye2 = ff2.a()
    override val io: ye2 = rn2.c
    override val computation: hm2 = hm2()
}
