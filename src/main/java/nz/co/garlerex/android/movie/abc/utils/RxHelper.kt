/*
 * Bridges Android data binding observables and jdeferred promises into RxJava 2 streams, and adds
 * zip, scheduling and disposal helpers. Each data binding bridge registers a property or list
 * callback at once, pushes its values into a PublishSubject, and removes the callback in doFinally
 * once no subscriber is left. Values raised before anyone subscribes are dropped, and no current
 * value is emitted on subscribe. Promise bridges map done to success or completion and fail to
 * onError, passing failure values through promiseErrorToException.
 */
package nz.co.garlerex.android.movie.abc.utils

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList
import io.reactivex.Completable
import io.reactivex.Observable as RxObservable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.jdeferred.Promise

// RxJava 2 takes no null values: a null here fails the stream with a NullPointerException, as
// before; the casts below only tell the compiler so.
inline fun <T1, T2, R> RxZip(source1: ObservableSource<T1>, source2: ObservableSource<T2>, crossinline zipper: (T1, T2) -> R): RxObservable<R> =
        RxObservable.zip(source1, source2, BiFunction<T1, T2, R> { out1, out2 -> zipper(out1, out2) as (R & Any) })

inline fun <reified T1, reified T2, reified T3, R> RxZip(source1: ObservableSource<T1>, source2: ObservableSource<T2>, source3: ObservableSource<T3>, crossinline zipper: (T1, T2, T3) -> R): RxObservable<R> =
        RxObservable.zip(source1, source2, source3, Function3<T1, T2, T3, R> { out1, out2, out3 -> zipper(out1, out2, out3) as (R & Any) })

// Subscribes and unsubscribes on the io scheduler, delivers results on the main thread
fun <T> RxObservable<T>.scheduleToBackground(): RxObservable<T> = compose(ObservableTransformer<T, T> { upstream ->
    upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
})

/**
 * Emits the property id of every change, whatever property it is, for example BR ids from a data
 * binding model.
 */
fun <O> O.toObservable(): RxObservable<Int> where O : Observable {
    var listener: Observable.OnPropertyChangedCallback? = null

    val subject = PublishSubject.create<Int>()
    listener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            subject.onNext(propertyId)
        }
    }
    // The callback is registered at call time, not at subscription, so changes before subscribe
    // are lost.
    addOnPropertyChangedCallback(listener)

    // The subject never completes, so this cleanup runs when a subscriber disposes, and only
    // removes the callback once no observer is left.
    return subject.doFinally {
        if (!subject.hasObservers()) {
            removeOnPropertyChangedCallback(listener)
        }
    }
}

fun ObservableBoolean.toRx() = toRx { get() }

fun <T> ObservableField<T>.toRx() = toRx { get() }

fun <O> O.toRx() where O : Observable = toRx(this)

/**
 * Unlike the untyped variants, only changes whose propertyId equals fieldId emit, and each emits
 * the value read by extractFunc at that moment.
 */
fun <O, T> O.toRx(fieldId: Int, extractFunc: O.() -> T?): RxObservable<T> where O : Observable {
    var listener: Observable.OnPropertyChangedCallback? = null

    val subject = PublishSubject.create<T>()
    listener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            if (propertyId == fieldId) {
                subject.onNext(extractFunc() as (T & Any))
            }
        }
    }
    addOnPropertyChangedCallback(listener)

    return subject.doFinally {
        if (!subject.hasObservers()) {
            removeOnPropertyChangedCallback(listener)
        }
    }
}

fun <T> Observable.toRx(target: T): RxObservable<T> =
        toRx { target }

/**
 * Emits callable's result on every property change, whatever the id; toRx(target) uses this to
 * emit the same object each time.
 */
fun <T> Observable.toRx(callable: () -> T): RxObservable<T> {
    var listener: Observable.OnPropertyChangedCallback? = null

    val subject = PublishSubject.create<T>()
    listener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            subject.onNext(callable() as (T & Any))
        }
    }
    addOnPropertyChangedCallback(listener)

    return subject.doFinally {
        if (!subject.hasObservers()) {
            removeOnPropertyChangedCallback(listener)
        }
    }
}

/**
 * Each value from the onListChanged callback is forwarded as the emitted list, and that same
 * callback is removed after the last subscriber leaves.
 */
fun <T> ObservableList<T>.toRx(): RxObservable<List<T>> {
    val subject = PublishSubject.create<List<T>>()
    val listener = onListChanged<T, ObservableList<T>> {
        subject.onNext(it)
    }

    return subject.doFinally {
        if (!subject.hasObservers()) {
            removeOnListChangedCallback(listener)
        }
    }
}

/**
 * Lets callers write disposables += d on a nullable holder; when the holder is null the disposable
 * is not tracked anywhere.
 */
operator fun CompositeDisposable?.plusAssign(disposable: Disposable) {
    this?.add(disposable)
}

/**
 * A String failure such as "timeout" becomes Exception("timeout"), and any other non-Throwable
 * value is wrapped in PromiseFailException.
 */
fun <F> promiseErrorToException(f: F): Throwable =
        when (f) {
            is Throwable -> f
            is String -> Exception(f)
            else -> PromiseFailException(f)
        }

/**
 * The promise already exists, so subscribing only attaches listeners; results arriving after
 * disposal are dropped instead of being sent to a disposed observer.
 */
fun <D, F, R> Promise<D, F, R>.toRx(): Single<D> = Single.create<D> { observer ->
    this.done {
        if (!observer.isDisposed) observer.onSuccess(it as (D & Any))
    }
    this.fail {
        if (!observer.isDisposed) {
            val e = promiseErrorToException(it)
            observer.onError(e)
        }
    }
}

/**
 * Same as plusAssign but returns the result of add, or null when iff is null.
 */
fun reg(iff: CompositeDisposable?, disposable: Disposable) = iff?.add(disposable)

/**
 * Creates a [Completable] instance that will execute the [action] of type
 * [() -> Promise] as source promise source.
 */
inline fun <D, F, R> asCompletable(crossinline action: () -> Promise<D, F, R>): Completable = Completable.create { observer ->
    action().done {
        // action runs inside create, so every subscription calls it and gets a fresh promise; the
        // done value is discarded.
        if (!observer.isDisposed) {
            observer.onComplete()
        }
    }.fail {
        if (!observer.isDisposed) {
            val e = promiseErrorToException(it)
            observer.onError(e)
        }
    }
}

/**
 * Same pattern as asCompletable, but the done value becomes the Single's success value.
 */
inline fun <D, F, R> asRx(crossinline action: () -> Promise<D, F, R>): Single<D> = Single.create<D> { observer ->
    action().done {
        if (!observer.isDisposed) {
            observer.onSuccess(it as (D & Any))
        }
    }.fail {
        if (!observer.isDisposed) {
            val e = promiseErrorToException(it)
            observer.onError(e)
        }
    }
}
