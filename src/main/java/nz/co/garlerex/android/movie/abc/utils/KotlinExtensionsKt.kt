@file:JvmName("KotlinExtensionsKt")

package nz.co.garlerex.android.movie.abc.utils

import java.math.BigDecimal

// Check for empty String and return default if null or empty
fun String?.fillEmpty(defaultValue: () -> String?): String?
        = if (this.isNullOrEmpty()) defaultValue() else this

/**
 * Runs [lambda] only when the receiver is null.
 * Unlike let(), it always returns the same object after the lambda.
 */
inline fun <T> T.guard(lambda: (T) -> Unit) : T {
        // Lambda runs only on null, so it always receives null.
        if (this == null) {
                lambda(this)
        }
        // Returns the receiver whether or not the lambda ran, allowing chaining.
        return this
}
/**
 * Merges two maps together.
 *
 * @param other The other map of values to be merged with this map.
 * @param mergeExistingEntries Lambda function that will be called when a key exists in both maps. It is given the two existing values and should return the new, merged value.
 */
@Suppress("UNCHECKED_CAST")
fun <K, V> MutableMap<K, V>.mergeWith(other: Map<K, V>, mergeExistingEntries: ((existingValue: V, newValue: V) -> V)? = null) {
    other.forEach { (key, value) ->
        when {
            // Checks the key rather than the value, so a key mapped to null still counts as
            // existing.
            this.containsKey(key) -> {
                // Without a merge function, existing entries keep their current value and the
                // other map's value is dropped.
                if (mergeExistingEntries != null) {
                    // The cast is needed because the map getter returns a nullable value.
                    this[key] = mergeExistingEntries(this[key] as V, value)
                }
            }
            else -> {
                this[key] = value
            }
        }
    }
}

fun Boolean?.orFalse() = this ?: false
fun Boolean?.orTrue() = this ?: true
fun Int?.orZero() = this ?: 0
/**
 * Null sorts or compares as the largest possible value.
 */
fun Int?.orMax() = this ?: Int.MAX_VALUE
fun Long?.orZero() = this ?: 0L
fun Double?.orZero() = this ?: 0.0
fun BigDecimal?.orZero() = this ?: BigDecimal.ZERO

/**
 * Returns null without calling the block unless both arguments are non-null.
 */
inline fun <T1: Any?, T2: Any?, R: Any?> safeLet(p1: T1?, p2: T2?, block: (T1, T2) -> R?): R? =
    when (p1 != null && p2 != null) {
        true -> block(p1, p2)
        else -> null
    }

fun doNothing() = Unit

/**
 * For use with `when` statements that are used as expressions that must be exhaustive.
 * Allows calling without the result being used, to ensure `when` exhaustiveness is still checked at compile time.
 *
 *  Example: `@Suppress("UNUSED_EXPRESSION") getExhaustive(
 *          when (myValue) {
 *               SOME_VAL -> doSomething()
 *               OTHER_VAL -> doSomething()
 *          }
 *      )`
 * Returns the given value unchanged.
 */
@Suppress("UNUSED") // compile-time check only
fun <T> getExhaustive(value: T): T = value

/**
 * Makes a `when` statement exhaustive: `when (x) { ... }.exhaustive` fails to compile when a case
 * is missing. Returns the value unchanged. (Its JVM name differs from [getExhaustive]'s, which takes
 * the same argument.)
 */
val <T> T.exhaustive: T
    @JvmName("exhaustiveValue")
    get() = this

/**
 * The call form of [exhaustive]: `when (x) { ... }.getExhaustive()`.
 */
@JvmName("getExhaustiveValue")
fun <T> T.getExhaustive(): T = this
