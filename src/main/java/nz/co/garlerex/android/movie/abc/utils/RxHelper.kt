package nz.co.garlerex.android.movie.abc.utils

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList
import org.jdeferred.Promise
import unnamed.ah2
import unnamed.cf2
import unnamed.de2
import unnamed.dl2
import unnamed.fg2
import unnamed.ff2
import unnamed.ge2
import unnamed.if2
import unnamed.jf2
import unnamed.je2
import unnamed.of2
import unnamed.rn2
import unnamed.se2
import unnamed.sf2
import unnamed.un2
import unnamed.ve2
import unnamed.we2
import unnamed.yk2
import unnamed.ze2

inline fun <T1, T2, R> RxZip(source1: ve2<T1>, source2: ve2<T2>, crossinline zipper: (T1, T2) -> R): se2<R> =
        se2.Q(fg2.a(of2<T1, T2, R> { out1, out2 -> zipper(out1, out2) }), false, je2.a, source1, source2)

inline fun <reified T1, reified T2, reified T3, R> RxZip(source1: ve2<T1>, source2: ve2<T2>, source3: ve2<T3>, crossinline zipper: (T1, T2, T3) -> R): se2<R> =
        se2.Q(fg2.b(sf2<T1, T2, T3, R> { out1, out2, out3 -> zipper(out1, out2, out3) }), false, je2.a, source1, source2, source3)

// Subscribes and unsubscribes on the io scheduler, delivers results on the main thread
fun <T> se2<T>.scheduleToBackground(): se2<T> = h(we2<T, T> { upstream ->
    yk2(upstream.K(rn2.c), rn2.c).B(ff2.a())
})

/**
 * Emits the raw property id on every change to any property; the callback stays registered until
 * disposal.
 */
fun <O> O.toObservable(): se2<Int> where O : Observable {
    var listener: Observable.OnPropertyChangedCallback? = null

    val subject = un2<Int>()
    listener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            subject.onNext(propertyId)
        }
    }
    addOnPropertyChangedCallback(listener)

    // Removes the callback on disposal unless the subject is still reported by R, so the listener
    // no longer keeps the subject reachable.
    subject.m {
        if (!subject.R()) {
            removeOnPropertyChangedCallback(listener)
        }
    }

    return subject
}

fun ObservableBoolean.toRx() = toRx { get() }

fun <T> ObservableField<T>.toRx() = toRx { get() }

fun <O> O.toRx() where O : Observable = toRx(this)

/**
 * Emits only for changes whose id equals fieldId; other property changes are ignored.
 */
fun <O, T> O.toRx(fieldId: Int, extractFunc: O.() -> T?): se2<T> where O : Observable {
    var listener: Observable.OnPropertyChangedCallback? = null

    val subject = un2<T>()
    listener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            if (propertyId == fieldId) {
                subject.onNext(extractFunc())
            }
        }
    }
    addOnPropertyChangedCallback(listener)

    subject.m {
        if (!subject.R()) {
            removeOnPropertyChangedCallback(listener)
        }
    }

    return subject
}

fun <T> Observable.toRx(target: T): se2<T> =
        toRx { target }

/**
 * The callable runs on every property change, on whichever thread raised it, and nothing is
 * emitted until the first change.
 */
fun <T> Observable.toRx(callable: () -> T): se2<T> {
    var listener: Observable.OnPropertyChangedCallback? = null

    val subject = un2<T>()
    listener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            subject.onNext(callable())
        }
    }
    addOnPropertyChangedCallback(listener)

    subject.m {
        if (!subject.R()) {
            removeOnPropertyChangedCallback(listener)
        }
    }

    return subject
}

/**
 * The callback is registered inside onListChanged; each list change emits the value it passes on.
 */
fun <T> ObservableList<T>.toRx(): se2<List<T>> {
    val subject = un2<List<T>>()
    val listener = onListChanged<T>(this) {
        subject.onNext(it)
    }

    subject.m {
        if (!subject.R()) {
            removeOnListChangedCallback(listener)
        }
    }

    return subject
}

operator fun if2?.plusAssign(disposable: jf2) {
    this?.b(disposable)
}

/**
 * Promise failures can be any type: a Throwable passes through, a String becomes an Exception
 * message, and anything else is wrapped.
 */
fun <F> promiseErrorToException(f: F): Throwable =
        when (f) {
            is Throwable -> f
            is String -> Exception(f)
            else -> PromiseFailException(f)
        }

/**
 * The done and fail handlers attach when this is called, not per subscription, and they check
 * disposal first so a disposed observer gets no late result.
 */
fun <D, F, R> Promise<D, F, R>.toRx(): ze2<D> = dl2(cf2<D> { observer ->
    this.done {
        if (!observer.isDisposed) observer.onSuccess(it)
    }
    this.fail {
        if (!observer.isDisposed) {
            val e = promiseErrorToException(it)
            observer.onError(e)
        }
    }
})

/**
 * Does nothing when iff is null, matching plusAssign.
 */
fun reg(iff: if2?, disposable: jf2) = iff?.b(disposable)

/**
 * Creates a [de2] instance that will execute the [action] of type
 * [() -> Promise] as source promise source.
 */
inline fun <D, F, R> asCompletable(crossinline action: () -> Promise<D, F, R>): de2 = ah2(ge2 { observer ->
    action().done {
        if (!observer.isDisposed) {
            observer.onComplete()
        }
    }.fail {
        if (!observer.isDisposed) {
            val e = promiseErrorToException(it)
            observer.onError(e)
        }
    }
})

/**
 * The action runs once per subscription, so each subscriber starts its own promise.
 */
inline fun <D, F, R> asRx(crossinline action: () -> Promise<D, F, R>): ze2<D> = dl2(cf2<D> { observer ->
    action().done {
        if (!observer.isDisposed) {
            observer.onSuccess(it)
        }
    }.fail {
        if (!observer.isDisposed) {
            val e = promiseErrorToException(it)
            observer.onError(e)
        }
    }
})
