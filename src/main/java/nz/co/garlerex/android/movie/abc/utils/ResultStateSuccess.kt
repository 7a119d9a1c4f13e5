/*
 * A single shared ResultState value for the success case, compared by identity.
 */
package nz.co.garlerex.android.movie.abc.utils

object ResultStateSuccess : ResultState()
