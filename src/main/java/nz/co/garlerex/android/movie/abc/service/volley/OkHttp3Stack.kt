/*
 * For each Volley request it copies the URL and headers, maps the method and body to OkHttp's, and
 * runs the call synchronously. It then returns the status, headers and body stream to Volley.
 */
package nz.co.garlerex.android.movie.abc.service.volley

import android.content.Context

import com.android.volley.Header
import com.android.volley.Request
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.HttpResponse

import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody

/**
 * Sends Volley's requests through OkHttp, so that OkHttp's interceptors (the ETag one) apply.
 * Each request gets the client with the request's own timeout.
 */
class OkHttp3Stack(context: Context, private val client: OkHttpClient) : BaseHttpStack() {

    /**
     * Set first, so a User-Agent in the request or additional headers replaces it.
     */
    private val userAgent = "${context.packageName} (Android)"

    override fun executeRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
        val timeoutMs = request.timeoutMs.toLong()
        // newBuilder shares the connection pool and interceptors with the base client, so only the
        // timeouts differ.
        val callClient = client.newBuilder()
            .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .build()

        val builder = okhttp3.Request.Builder().url(request.url).header("User-Agent", userAgent)
        request.headers.forEach { (name, value) -> builder.header(name, value) }
        // header replaces any earlier value of the same name, so additional headers win over the
        // request's own.
        additionalHeaders.forEach { (name, value) -> builder.header(name, value) }

        val body = request.body?.let { RequestBody.create(MediaType.parse(request.bodyContentType), it) }
        // OkHttp requires a body for POST, PUT and PATCH, so a request without one sends zero
        // bytes.
        val emptyBody = RequestBody.create(null, ByteArray(0))
        when (request.method) {
            Request.Method.GET -> builder.get()
            Request.Method.DELETE -> if (body != null) builder.delete(body) else builder.delete()
            Request.Method.POST -> builder.post(body ?: emptyBody)
            Request.Method.PUT -> builder.put(body ?: emptyBody)
            Request.Method.PATCH -> builder.patch(body ?: emptyBody)
            Request.Method.HEAD -> builder.head()
            else -> throw IllegalStateException("Unsupported method ${request.method}")
        }

        val response = callClient.newCall(builder.build()).execute()
        // Each header line becomes its own Header, so repeated names stay separate.
        val headers = response.headers().let { all -> (0 until all.size()).map { Header(all.name(it), all.value(it)) } }
        val responseBody = response.body()
        // Without a body, Volley gets only the status and headers.
        return if (responseBody == null) {
            HttpResponse(response.code(), headers)
        } else {
            HttpResponse(response.code(), headers, responseBody.contentLength().toInt(), responseBody.byteStream())
        }
    }
}
