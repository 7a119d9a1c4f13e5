package nz.co.garlerex.android.movie.abc.eventbus.events

/**
 * A setting changed; key is null when several changed at once.
 */
data class SettingsUpdatedEvent(val key: String?)
