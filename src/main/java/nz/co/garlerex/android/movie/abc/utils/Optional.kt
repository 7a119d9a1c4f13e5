/*
 * Holds either a present value or none; None serves every type.
 */
package nz.co.garlerex.android.movie.abc.utils

sealed class Optional<out T> {
    class Some<T>(val value: T) : Optional<T>()
    object None : Optional<Nothing>()
}
