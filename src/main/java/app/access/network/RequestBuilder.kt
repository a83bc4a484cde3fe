/*
 * Assembles OkHttp requests against one base URL. Callers chain path, method, body and signing
 * setters, and build() turns that state into a Request. When signing is on, build() passes the
 * method and URL to the RequestSigner and adds its signature plus the bundle identifier as
 * headers.
 */
package app.access.network

import app.access.signing.RequestSigner
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class RequestBuilder(val bundleId: String?, val baseUrl: String, val apiKey: String) {
    val signer = RequestSigner(apiKey)
    val headerConfig: HeaderConfig = HeaderConfig()
    var method: String = "GET"
    var url: String = baseUrl
    /**
     * Default headers come from HeaderConfig and are replaced only when a signed request is built.
     */
    var headers: Headers = headerConfig.headerMap.toHeaders()
    var body: JSONObject = JSONObject()
    var signed: Boolean = false

    /**
     * Appends with no separator, so a base of "b" plus "/x" gives "b/x"; repeated calls keep
     * adding.
     */
    fun appendPath(path: String): RequestBuilder {
        this.url += path
        return this
    }

    fun method(method: String): RequestBuilder = apply { this.method = method }

    fun setSigned(signed: Boolean): RequestBuilder = apply { this.signed = signed }

    /**
     * Only bundleId, baseUrl and apiKey carry over. Method, appended path, body, headers and the
     * signed flag start again at their defaults.
     */
    fun copy(): RequestBuilder = copy(this)

    fun withBody(json: JSONObject?): RequestBuilder {
        // A null argument keeps the current body rather than clearing it.
        this.body = json ?: this.body
        return this
    }

    fun build(): Request {
        // GET requests carry no body; any other method sends the JSON body, which is "{}" unless
        // withBody set one.
        val payload: RequestBody? = if (this.method != "GET") {
            this.body.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType())
        } else {
            null
        }

        // The signer fields are set on every build, before the signed check, because sign() reads
        // both.
        signer.method = this.method
        signer.url = this.url
        if (signed) {
            val signature = signer.sign()
            headers = headerConfig.headerMap.toMutableMap().apply {
                // Building a signed request without a bundleId throws IllegalStateException.
                put("Bundle-Identifier", bundleId ?: throw IllegalStateException("BundleId is required"))
                put("Signature", signature)
            }.toHeaders()
        }

        return Request.Builder()
            .method(this.method, payload)
            .headers(this.headers)
            .url(this.url)
            .build()
    }

    companion object {
        fun copy(requestBuilder: RequestBuilder): RequestBuilder {
            return RequestBuilder(requestBuilder.bundleId, requestBuilder.baseUrl, requestBuilder.apiKey)
        }
    }
}
