/*
 * Watches connectivity-change broadcasts and reports each one to a single listener.
 * registerService stores the context and registers this object for those broadcasts. Each
 * broadcast checks for an active network and calls onConnected or onDisconnected. The context
 * saved at registration or at the last broadcast also backs isConnected and unregisterService.
 * Until one of those has run, isConnected returns false and unregistering does nothing.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

class ConnectivityHelperImpl : BroadcastReceiver(), ConnectivityHelper {

    private var context: Context? = null
    private var listener: ConnectivityHelper.Listener? = null

    override fun clearListener() {
        listener = null
    }

    override fun isConnected(): Boolean {
        return isConnected(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        this.context = context

        if (isConnected(context)) {
            listener?.onConnected()
        } else {
            listener?.onDisconnected()
        }
    }

    override fun registerService(context: Context) {
        this.context = context
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        this.context?.registerReceiver(this, filter)
    }

    override fun setListener(listener: ConnectivityHelper.Listener) {
        this.listener = listener
    }

    override fun unregisterService() {
        this.context?.unregisterReceiver(this)
    }

    /**
     * Any non-null active network info counts as connected, and its connected state is not
     * checked; a null context gives false.
     */
    private fun isConnected(context: Context?): Boolean {
        var connected = false
        context?.let {
            val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            connected = networkInfo != null
        }
        return connected
    }
}
