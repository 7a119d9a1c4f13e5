package nz.co.garlerex.android.movie.abc.utils

/**
 * A promise failed with a value that is neither a Throwable nor a String.
 */
class PromiseFailException(val failure: Any?) : Exception("Promise failed: $failure")
