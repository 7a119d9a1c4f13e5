/*
 * Supplies the injector with a Volley RequestQueue that sends requests through the given
 * OkHttpClient, keeps no Volley cache, and is already started when returned.
 */
package nz.co.garlerex.android.movie.abc.service.volley

import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.NoCache
import com.google.inject.Inject
import com.google.inject.Provider

import nz.co.garlerex.android.movie.abc.appservice.IContextProvider

import okhttp3.OkHttpClient

class RequestQueueProvider @Inject constructor(
        private val contextProvider: IContextProvider,
        private val okHttpClient: OkHttpClient
) : Provider<RequestQueue> {

    override fun get(): RequestQueue {
        val stack = OkHttp3Stack(contextProvider.getApplicationContext(), okHttpClient)
        // Each get() call builds and starts a new queue, and NoCache stops Volley from storing
        // responses.
        val queue = RequestQueue(NoCache(), BasicNetwork(stack))
        queue.start()
        return queue
    }
}
