/*
 * Sends JSON requests to the paywall API's access endpoints and turns the replies into response
 * objects using Gson. Each public suspend method takes a copy of one lazily built request
 * template, then sets a path, an HTTP method, a signing flag and a body. It runs the request
 * through execute and parses the body with the adapter for its response type. getPaywall also
 * writes the "ptag" reply header back into the shared config.
 */
package network

import blocks.BlockDeserializer
import com.google.gson.GsonBuilder
import app.access.network.RequestBuilder
import app.access.network.WebViewCookieJar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import app.access.signing.CancelCallback
import app.access.signing.ResponseCallback
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.AccessController
import tech.talvodor.access.network.responses.FormResponse
import tech.talvodor.access.network.responses.NewsletterResponse
import tech.talvodor.access.network.responses.PaywallResponse
import tech.talvodor.access.network.responses.SuccessResponse
import tech.talvodor.access.network.responses.advanced.AccessBlockDeserializer
import tech.talvodor.access.network.responses.advanced.AccessBlockItem
import tech.talvodor.commons.oak.data.BlockItem

/**
 * Every public call returns null when no response arrives or the response has no body.
 */
class ApiClient
constructor(
  private val config: AccessConfig,
  private val logger: AccessController
) {
  // Used as the API root only when the config has no "apiUrl" value.
  private var baseUrl = "https://api.paywall.example/api/v3"
  // Refers to the same object as config. createRequestBuilder reads it, and getPaywall writes the
  // user tag into it.
  private var currentConfig = config

  // A single builder shared by all requests, with 10-second connect and read timeouts. execute
  // builds a fresh client from it on each call.
  private val clientBuilder = OkHttpClient.Builder().apply {
    connectTimeout(10L, TimeUnit.SECONDS)
      .readTimeout(10L, TimeUnit.SECONDS)
      .retryOnConnectionFailure(true)

    arrayListOf<Interceptor>().forEach { addInterceptor(it) }
  }

  // Created only on the first request made while "cookiesEnabled" is true.
  private val cookieJarLazy = lazy { createCookieJar(config, logger) }

  // Built once, on the first request. Every endpoint works on a copy() of it rather than on the
  // template itself.
  private val requestBuilderLazy = lazy { createRequestBuilder() }

  // Any BlockItem or AccessBlockItem found in a reply is parsed through these custom
  // deserializers.
  val gson = GsonBuilder()
    .registerTypeAdapter(BlockItem::class.java, BlockDeserializer(AccessBlockDeserializer()))
    .registerTypeAdapter(AccessBlockItem::class.java, AccessBlockDeserializer())
    .create()

  // Runs only once, through requestBuilderLazy. Later changes to "appId" or "apiUrl" in the config
  // therefore do not reach requests.
  private fun createRequestBuilder(): RequestBuilder {
    return RequestBuilder(
      currentConfig.get("appId") as String?,
      currentConfig.get("apiUrl") as String? ?: baseUrl,
      "WyJOVFZPTldabldVSjBhMkkwVGpaYWNGQlJjRzFUY1ZwdlVISTVja3hGWjJaVlRHcEphbEJFVUd0NGNETkVkM1V5YkZoaFlTdEpXRXRFVFRsdFIwNTZjREp3U25VNFJraFlXWCIsIlF3V2trelRVVnVXR1p3YmxNeVpqVnlhWEpNUmpWWFEzVlpWalV6YWs1d2RuWjVjWEZzWTBRcmJrbGlZa2ROYUVKaU1sWkNSRWxyV1d0MWFqUjBUSEV5UTFkcVkxcDRiVXd2IiwiOHJSMkpaUjBwQlMwUm9VelZHYkhoQlVqUldkbHBuZVRJMloyMVpSRTlxWkVvcldsQkRkR3R0VTB4T1ExVmpZM0pJV0RaU1psVTRkMmR6UjFWdllsTkVPRU5CZDBWQlFWRTkiLCJzNWFHMXVTRWQzWVVnNFNuVmhSemxEUVdwbVJHTnFaVVYzWXpneldWVm1VMFZuVVd0MVdVSnpRVWxOVFZGdWEwWkdjWFZqUWtrM01sZG5XVm96YjJkU1kwVkxRWHBCWW5reiIsImh5VDFWVFRFRm9NbFpCVUhKMFJWZGlXa2sxZVZGWFlVSTFjMnBIVTBsdFNuZExRbUZITmpCYVpISjJPSEpEYmxJMVQwOHZZM2hVTDBWdGVHVk5hMFVyU2pkbldteHZlRzh5IiwiVk5aa2RDWWtwVlpVOTZVbTVHVlVaWFdXWnZhVFZ0ZFhKbGJVVlVPV3hYWWxKVlJFaGpjbnAxZVc5YU9UVkZNRmxaZVdwVU0yRlRSbkI1UWxKTmJTOVliUzkxZFV4YVJWcE0iLCJQUVx1MDAzZFx1MDAzZCIsImEzZExkM2gzYTNaRFJUa3lXakk0Y1dVd09GQmxkSHBKUkdJeVMxZDJTMGxzUjJKNVRGcHBNRk5PYlZndlZFVnpVM3B5Y1dOVmNqSk9RV0ZXWWxsS1VsRnZUSGxLZUVGYVptIiwiVFVsSlEwbHFRVTVDWjJ0eGFHdHBSemwzTUVKQlVVVkdRVUZQUTBGbk9FRk5TVWxEUTJkTFEwRm5SVUZ4Wnpkd1UzQm9jMnROT0dWcE5qSkJhalZJVkRsVVdVOXRkVmQwUmsiLCJXVGR6VVVKNlVrTlRkMkl2YUROaVJXNTFUemxyWldSeGF6ZHZiVlI2ZHpSd2FIcGhOVkpvVERkSVpXTmFibEpsZEVzelRqZEdkRFJEUVRobmRVbDZObWh2TjNOS1IzcHpVWCIsIlprTnFlVkUwVEdodU9VNXpaSEpVVVRsSmVHUXlPVzF3YTJsaVozUmxTVEZDTkdwVVFqVndSV3hPTlZKbVdEaHJVMUZXT1ZGRVFWUmpUWFJqUjNKQ1ZtRjRUblZWUTFkTWNuIiwiTmlBM0lEa2dNU0ExSURNZ01UQWdPQ0F3SURJZ05BXHUwMDNkXHUwMDNkIl0="
    ).apply {
      // These headers are set on the template that every endpoint copies.
      headers = mutableMapOf(
        "Content-type" to "application/json",
        "Token" to "v5",
        "Platform" to 0.toString()
      ).toHeaders()
    }
  }

  // Sends a POST to /access/paywall. Returns the parsed PaywallResponse with pTag filled in from
  // the reply header.
  suspend fun getPaywall(json: JSONObject, signed: Boolean): PaywallResponse? {
    return gson.getAdapter(PaywallResponse::class.java).run {
      val response = requestBuilderLazy.value.copy()
        .appendPath("/access/paywall")
        .method("POST")
        .setSigned(signed)
        .withBody(json)
        .build()
        .let { execute(it) }

      // The server returns the user tag in a header; it is stored and added to the parsed response
      val ptag = response?.headers?.get("ptag")
      // Runs before the body is checked, so the tag is written even when parsing later returns
      // null.
      currentConfig.setVal("_userId", ptag, editNested = true)

      // return@run leaves the adapter block early, which makes getPaywall return null.
      fromJson(response?.body?.string() ?: return@run null)
        .copy(pTag = ptag)
    }
  }

  // Uses the same path as getPaywall but with PUT. Nothing is read from the response headers.
  suspend fun updatePaywall(json: JSONObject, signed: Boolean): SuccessResponse? {
    return gson.getAdapter(SuccessResponse::class.java).run {
      requestBuilderLazy.value.copy()
        .appendPath("/access/paywall")
        .method("PUT")
        .setSigned(signed)
        .withBody(json)
        .build()
        .let { execute(it) }
        ?.body
        ?.string()
        ?.run { fromJson(this) }
    }
  }

  // Sends a POST to /access/event and parses the reply as a SuccessResponse.
  suspend fun sendEvent(json: JSONObject, signed: Boolean): SuccessResponse? {
    return gson.getAdapter(SuccessResponse::class.java).run {
      requestBuilderLazy.value.copy()
        .appendPath("/access/event")
        .method("POST")
        .setSigned(signed)
        .withBody(json)
        .build()
        .let { execute(it) }
        ?.body
        ?.string()
        ?.run { fromJson(this) }
    }
  }

  // Sends a POST to /access/newsletter/register and parses the reply as a NewsletterResponse.
  suspend fun registerNewsletter(json: JSONObject, signed: Boolean): NewsletterResponse? {
    return gson.getAdapter(NewsletterResponse::class.java).run {
      requestBuilderLazy.value.copy()
        .appendPath("/access/newsletter/register")
        .method("POST")
        .setSigned(signed)
        .withBody(json)
        .build()
        .let { execute(it) }
        ?.body
        ?.string()
        ?.run { fromJson(this) }
    }
  }

  // questionId goes into the path exactly as given. For example, "q1" produces
  // /access/question/q1/answer.
  suspend fun submitAnswer(questionId: String, json: JSONObject, signed: Boolean): SuccessResponse? {
    return gson.getAdapter(SuccessResponse::class.java).run {
      requestBuilderLazy.value.copy()
        .appendPath("/access/question/$questionId/answer")
        .method("POST")
        .setSigned(signed)
        .withBody(json)
        .build()
        .let { execute(it) }
        ?.body
        ?.string()
        ?.run { fromJson(this) }
    }
  }

  // Sends a POST to /access/form/submit and parses the reply as a FormResponse.
  suspend fun submitForm(json: JSONObject, signed: Boolean): FormResponse? {
    return gson.getAdapter(FormResponse::class.java).run {
      requestBuilderLazy.value.copy()
        .appendPath("/access/form/submit")
        .method("POST")
        .setSigned(signed)
        .withBody(json)
        .build()
        .let { execute(it) }
        ?.body
        ?.string()
        ?.run { fromJson(this) }
    }
  }

  // Enqueues the request and suspends until the callback resumes with the response
  private suspend fun execute(request: Request): Response? = suspendCancellableCoroutine { continuation ->
    if (config.get("cookiesEnabled") as Boolean? ?: false)
      // Sets the jar on the shared builder, so it stays in place for every client built afterward.
      clientBuilder.cookieJar(cookieJarLazy.value)

    // If the coroutine is cancelled, CancelCallback receives this client. ResponseCallback is the
    // only code that resumes the suspended caller.
    clientBuilder.build().also {
      continuation.invokeOnCancellation(CancelCallback(it))
      it.newCall(request).enqueue(ResponseCallback(continuation))
    }
  }

  // Passes the same "cookiesEnabled" flag into the jar. It falls back to false when the key is
  // missing.
  private fun createCookieJar(config: AccessConfig, logger: AccessController): WebViewCookieJar {
    return WebViewCookieJar((config.get("cookiesEnabled") as Boolean? ?: false), logger)
  }
}
