/*
 * Gives owners one cleanup call to release what an object holds.
 */
package nz.co.garlerex.android.movie.abc.utils

/**
 * Holds subscriptions or listeners that its owner releases when its view goes away.
 */
interface VistaCleanable {
    fun cleanup()
}
