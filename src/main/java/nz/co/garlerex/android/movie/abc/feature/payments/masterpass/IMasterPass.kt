/*
 * A single read-only flag that implementations evaluate on each read.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.masterpass

/**
 * Whether the order may be paid with Masterpass.
 */
interface IMasterPass {
    val isAllowed: Boolean
}
