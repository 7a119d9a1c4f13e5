package nz.co.garlerex.android.movie.abc.ui.fragments

import androidx.databinding.Observable

/**
 * Keeps property callbacks only while the page is started: each one given to subscribeTo is
 * removed in onStop.
 */
abstract class SubscriberFragment : VistaFragment() {

    private val subscriptions = mutableListOf<Pair<Observable, Observable.OnPropertyChangedCallback>>()

    fun subscribeTo(observable: Observable, callback: Observable.OnPropertyChangedCallback) {
        observable.addOnPropertyChangedCallback(callback)
        subscriptions.add(observable to callback)
    }

    override fun onStop() {
        super.onStop()
        subscriptions.forEach { (observable, callback) -> observable.removeOnPropertyChangedCallback(callback) }
        subscriptions.clear()
    }
}
