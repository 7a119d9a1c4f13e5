/*
 * Converts between nullable values and Optional: a null becomes None, and None reads back as null.
 */
@file:JvmName("OptionalKt")

package nz.co.garlerex.android.movie.abc.utils

fun <T> T?.asOptional(): Optional<T> = if (this == null) Optional.None else Optional.Some(this)
fun <T> Optional<T>.get(): T? = when (this) {
    is Optional.None -> null
    is Optional.Some -> this.value
}
fun <T> none(): Optional<T> = Optional.None
