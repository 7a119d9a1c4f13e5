/*
 * Subclasses the data binding ObservableField and changes only set, so observers never hear about
 * a value equal to the current one.
 */
package nz.co.garlerex.android.movie.abc.observables

/**
 * An observable field that notifies only when the new value differs by equals, so setting an equal
 * copy (a new but identical string) does not rebind the views.
 */
open class ObservableField<T> : androidx.databinding.ObservableField<T> {

    constructor() : super()

    constructor(value: T) : super(value)

    override fun set(value: T) {
        // The check uses equals, so null over null is skipped too; any other value goes through
        // super.set.
        if (value != get()) super.set(value)
    }
}
