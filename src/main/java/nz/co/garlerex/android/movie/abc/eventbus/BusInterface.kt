/*
 * Registration and posting; VistaBus implements these over two event libraries.
 */
package nz.co.garlerex.android.movie.abc.eventbus

/**
 * The app's event bus: registered objects receive the events posted to it.
 */
interface BusInterface {

    fun register(subscriber: Any)

    fun unregister(subscriber: Any)

    fun post(event: Any)
}
