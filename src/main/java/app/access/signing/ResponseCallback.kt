package app.access.signing

import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Resumes the waiting request with the server's response, or with null when no answer came.
 */
class ResponseCallback(private val continuation: CancellableContinuation<Response?>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // The IOException is dropped; callers only see null.
        continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        // Error statuses also arrive here, and the response is handed on unclosed.
        continuation.resume(response)
    }
}
