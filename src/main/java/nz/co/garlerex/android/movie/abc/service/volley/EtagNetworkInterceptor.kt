/*
 * Strips HTTP entity-tag validation from OkHttp traffic while the ETag setting is off. It drops
 * If-None-Match from each outgoing request and ETag from each incoming response, so neither side
 * makes a conditional request.
 */
package nz.co.garlerex.android.movie.abc.service.volley

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor to remove etag header from the request and response when etag header is disabled
 */
class EtagNetworkInterceptor : Interceptor {

    /**
     * Resolved from the injector on the first intercept, not when the interceptor is constructed.
     */
    private val connectivitySettings by lazy {
        Injection.getInjector().getInstance(ConnectivitySettings::class.java)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val requestToProcess = if (!connectivitySettings.isEtagEnabled)
            originalRequest.newBuilder()
                    .removeHeader(HEADER_IF_NON_MATCH)
                    .build()
        else originalRequest

        val response = chain.proceed(requestToProcess)

        // The setting is read again after the call, so a change during the request can treat the
        // request and the response differently.
        return if (!connectivitySettings.isEtagEnabled)
            response.newBuilder()
                    .removeHeader(HEADER_ETAG)
                    .build()
        else response
    }

    companion object {
        private const val HEADER_IF_NON_MATCH = "If-None-Match"
        private const val HEADER_ETAG = "ETag"
    }
}
