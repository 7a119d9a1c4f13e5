/*
 * Implements Observable by hand because Kotlin allows one superclass and ViewModel takes it, so
 * BaseObservable cannot be extended as well.
 */
package nz.co.garlerex.android.movie.abc.feature

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

/**
 * A lifecycle ViewModel that layouts can also bind to: changes are announced with notifyChange or
 * notifyPropertyChanged, as BaseObservable does.
 */
abstract class BaseViewModel : ViewModel(), Observable {

    @Transient
    private var callbacks: PropertyChangeRegistry? = null

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            // Created on the first add, so a model that is never bound holds no registry.
            val registry = callbacks ?: PropertyChangeRegistry().also { callbacks = it }
            registry.add(callback)
        }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            callbacks?.remove(callback)
        }
    }

    /** Tells the bound views that every property may have changed. */
    fun notifyChange() {
        // Only reading the field is locked; the callbacks run outside the lock. Id 0 is data
        // binding's id for all properties. With no callback ever added the registry is null and
        // nothing is notified.
        synchronized(this) { callbacks }?.notifyCallbacks(this, 0, null)
    }

    /** Tells the bound views that the property with this BR id changed. */
    fun notifyPropertyChanged(fieldId: Int) {
        synchronized(this) { callbacks }?.notifyCallbacks(this, fieldId, null)
    }
}
