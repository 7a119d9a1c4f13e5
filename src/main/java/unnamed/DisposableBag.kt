/*
 * A thin wrapper over one CompositeDisposable.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds subscriptions until their owner goes away; dispose ends them all and leaves the bag
 * usable.
 */
class DisposableBag {
    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun dispose() {
        // Calls clear, not dispose, on the CompositeDisposable; disposing it would make every
        // later add dispose at once.
        disposables.clear()
    }
}
