/*
 * A single shared ResultState value for the loading case, compared by identity.
 */
package nz.co.garlerex.android.movie.abc.utils

object ResultStateLoading : ResultState()
