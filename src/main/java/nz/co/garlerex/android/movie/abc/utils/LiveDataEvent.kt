/*
 * Wraps one value so that only the first reader of a LiveData update gets it.
 */
package nz.co.garlerex.android.movie.abc.utils

/**
 * Wraps a LiveData value that must be handled once, such as a one-off result.
 */
class LiveDataEvent<out T>(private val content: T) {
    private var hasBeenHandled = false

    /**
     * Returns the content the first time and null after that.
     */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            // The flag is set before returning, so every later call returns null.
            hasBeenHandled = true
            content
        }
}
