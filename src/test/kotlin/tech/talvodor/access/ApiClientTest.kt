/*
 * Calls ApiClient against PaywallServer and checks what reached the server (path, method, headers
 * and body) and how the answers are parsed. The last test stops the server first, to check that
 * calls which get no answer return null.
 */
package tech.talvodor.access

import app.access.network.WebViewCookieJar
import kotlinx.coroutines.runBlocking
import network.ApiClient
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PaywallServer

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server = PaywallServer.start(0)
    private val config = AccessConfig().apply {
        setVal("appId", "com.example.host")
        setVal("apiUrl", server.url())
    }
    private val api = ApiClient(config, AccessController(config))

    @After
    fun stop() = server.stop()

    @Test
    fun paywallRequestIsSignedAndItsAnswerParsed() = runBlocking {
        val response = api.getPaywall(JSONObject("""{"type":"premium","rid":"reader-7","forcedWidget":"question"}"""), true)!!
        assertEquals("question", response.action)
        assertEquals(listOf("Politics", "Sports", "Culture"), response.question?.answers)
        assertEquals("Morning Brief", response.config.newsletterName)
        assertEquals(1 to 4, response.consumed to response.remaining)
        assertEquals("reader-7", response.pTag)
        // The rid sent comes back as pTag and is also written into config as _userId.
        assertEquals("reader-7", config["_userId"] as String?)
        val call = server.calls("/access/paywall").single()
        assertEquals("POST", call.method())
        assertEquals("com.example.host", call.headers()["bundle-identifier"])
        // Only the signature's presence is checked, not its value.
        assertTrue(call.headers()["signature"]!!.isNotEmpty())
        assertEquals("v5", call.headers()["token"])
        assertEquals("question", call.body().get("forcedWidget").asString)
    }

    @Test
    fun eachReportingCallReachesItsPath() = runBlocking {
        assertNotNull(api.updatePaywall(JSONObject("""{"type":"premium"}"""), true))
        assertNotNull(api.sendEvent(JSONObject("""{"action":"click","widget":"gift"}"""), true))
        assertNotNull(api.registerNewsletter(JSONObject("""{"email":"reader@mail.example"}"""), true))
        assertNotNull(api.submitAnswer("q1", JSONObject("""{"answer":"Sports"}"""), true))
        assertNotNull(api.submitForm(JSONObject("""{"fields":{"first":"Ada"}}"""), true))
        // runBlocking runs the calls one after another, so this list also checks the order in
        // which they reached the server.
        assertEquals(listOf("PUT /access/paywall", "POST /access/event", "POST /access/newsletter/register",
            "POST /access/question/q1/answer", "POST /access/form/submit"),
            server.calls().map { "${it.method()} ${it.path()}" })
        assertEquals("Sports", server.calls("/access/question/q1/answer").single().body().get("answer").asString)
        assertTrue(server.calls().all { it.headers()["signature"] != null })
    }

    @Test
    fun cookieJarKeepsEachCookieOfAResponse() {
        val url = server.url().toHttpUrl()
        val jar = WebViewCookieJar(true, AccessController(config))
        jar.saveFromResponse(url, listOf(Cookie.parse(url, "ptag=r1; Path=/")!!, Cookie.parse(url, "session=s2")!!))
        // Both cookies of one response come back for the same URL, in the order they were saved.
        assertEquals(listOf("ptag=r1", "session=s2"), jar.loadForRequest(url).map { "${it.name}=${it.value}" })
    }

    @Test
    fun noAnswerGivesNull() = runBlocking {
        // With the server stopped no answer comes: the calls return null instead of throwing, and
        // _userId stays unset.
        server.stop()
        assertNull(api.getPaywall(JSONObject("""{"type":"premium"}"""), true))
        assertNull(config["_userId"] as String?)
        assertNull(api.sendEvent(JSONObject("{}"), false))
    }
}
