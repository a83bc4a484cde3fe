package app.access.signing

import android.util.Base64
import com.google.gson.Gson

object PayloadDecoder {
    // The payload is a Base64 JSON array of Base64 chunks; the last chunk holds the
    // space-separated sort keys used to put the other chunks back in order.
    fun decode2(payload: String): String {
        return try {
            val base64SecretKeyArray = with(Gson()) {
                fromJson(
                    String(
                        Base64.decode(
                            payload,
                            Base64.URL_SAFE
                        )
                    ).ifEmpty { "[]" },
                    Array<String>::class.java
                ).toList()
            }

            // The sort keys are matched to chunks by position, so there must be at least one key
            // per remaining chunk.
            val secretIndices = String(
                Base64.decode(
                    base64SecretKeyArray.last(),
                    Base64.URL_SAFE
                )
            ).split(" ").map(String::toInt)

            // indexOf finds the first match, so two identical chunks share one sort key.
            val finalKey = Base64.decode(
                base64SecretKeyArray.dropLast(1).sortedBy { secretIndices[base64SecretKeyArray.indexOf(it)] }.joinToString(""),
                Base64.URL_SAFE
            )

            String(finalKey)
        } catch (ignored: Exception) { payload }
    }
}
