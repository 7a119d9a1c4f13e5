/*
 * The two states of a help request: sent, then accepted.
 */
package nz.co.garlerex.android.movie.abc.models

/**
 * Where an in-cinema help request stands: sent, or accepted by the cinema's staff.
 */
enum class GetHelpStatus {
    Requested,
    Accepted
}
