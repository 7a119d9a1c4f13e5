/*
 * Values are referred to by their names, SIDE and REMOVE.
 */
package nz.co.garlerex.android.movie.mobileApi.models

/**
 * How a smart modifier changes an item: served on the side, or left out.
 */
enum class ModificationType {
    SIDE,
    REMOVE
}
