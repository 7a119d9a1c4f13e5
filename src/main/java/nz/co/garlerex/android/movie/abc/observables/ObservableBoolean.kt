/*
 * Subclasses the data binding ObservableBoolean and keeps both of its constructors, leaving the
 * class open so app code can extend it further.
 */
package nz.co.garlerex.android.movie.abc.observables

/**
 * The app's observable boolean, usable wherever the data binding one is.
 */
open class ObservableBoolean : androidx.databinding.ObservableBoolean {

    constructor() : super()

    constructor(value: Boolean) : super(value)
}
