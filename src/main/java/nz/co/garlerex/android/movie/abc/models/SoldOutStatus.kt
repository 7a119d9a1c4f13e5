/*
 * Three levels of how full a session is: open, nearly full and full.
 */
package nz.co.garlerex.android.movie.abc.models

/**
 * How full a session is; Almost shows a "selling fast" state.
 */
enum class SoldOutStatus {
    No,
    Almost,
    Full
}
