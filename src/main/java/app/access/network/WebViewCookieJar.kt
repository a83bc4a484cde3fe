/*
 * Shares cookies between OkHttp and the WebView cookie store, keyed by host, so both see the same
 * cookies. An unauthorized flag only logs a warning; saving and loading still run.
 */
package app.access.network

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import tech.talvodor.access.AccessController

class WebViewCookieJar(authorized: Boolean, logger: AccessController) : CookieJar {
    private val cookieManager = CookieManager.getInstance()
    init {
        if (!authorized) logger.warn("Beware cookies isn't authorized by end user, Paywall usage will be restricted", "COOKIES")
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // One call a cookie: the manager reads what follows the first ";" as that cookie's attributes.
        cookies.forEach { cookieManager.setCookie(url.host, it.toString()) }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // The store returns one "a=1; b=2" string for the host. Splitting it on ";" and parsing
        // each piece against the url rebuilds Cookie objects, and pieces that fail to parse are
        // dropped.
        val cookies = cookieManager.getCookie(url.host)
        return if (!cookies.isNullOrEmpty()) {
            cookies.split(";").mapNotNull { cookie ->
                Cookie.parse(url, cookie)
            }
        } else {
            listOf()
        }
    }
}
