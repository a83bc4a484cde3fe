/*
 * Produces a request signature by RSA-OAEP encrypting a small JSON object with a public key. The
 * object holds the method, the URL-encoded URL, the service id and the current time. The key comes
 * from the constructor string, passed through PayloadDecoder and then Base64.
 */
package app.access.signing

import android.util.Base64
import org.json.JSONObject
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Date
import javax.crypto.Cipher

class RequestSigner(key: String) {
    val byteKey: ByteArray = Base64.decode(
        PayloadDecoder.decode2(key),
        Base64.DEFAULT
    )
    val service: Endpoint = Endpoint.ACCESS

    var method: String? = null
    var url: String? = null

    /**
     * Set method and url before calling, or the !! operators throw NullPointerException;
     * RequestBuilder.build sets both.
     */
    fun sign(): String {
        val keyFactory = KeyFactory.getInstance("RSA")
        val pubKey = keyFactory.generatePublic(X509EncodedKeySpec(byteKey))
        val cipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-512andMGF1Padding")

        cipher.init(Cipher.ENCRYPT_MODE, pubKey)
        val payload = JSONObject().apply {
            put("m", method!!)
            put("u", URLEncoder.encode(url!!, "UTF-8"))
            put("s", service.id)
            // This is the current time in epoch milliseconds, so identical requests yield
            // different payloads.
            put("t", Date().time)
        }.toString().toByteArray(Charsets.UTF_8)

        // NO_WRAP keeps the result on one line so it can serve as a header value.
        return Base64.encodeToString(
            cipher.doFinal(payload),
            Base64.NO_WRAP
        )
    }
}
