/*
 * An event carrying one of two states, ACTIVE or QUIET.
 */
package nz.co.garlerex.android.movie.abc.eventbus.events

/**
 * Whether network requests are under way.
 */
data class NetworkStateChangeEvent(val state: NetworkState) {
    enum class NetworkState { ACTIVE, QUIET }
}
