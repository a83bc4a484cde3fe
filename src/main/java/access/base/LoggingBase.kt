/*
 * Writes Android log messages only when the config's "debug" flag is on, prefixing each message
 * with a scope. The companion helpers forward to an instance and do nothing when that instance is
 * null.
 */
package access.base

import android.util.Log
import tech.talvodor.access.AccessConfig

abstract class LoggingBase(val config: AccessConfig?) {
    private val tag = "ACCESS"
    /**
     * The scope defaults to "ACCESS", so info("x") logs "ACCESS: x" under the tag
     * "Talvodor/Access".
     */
    fun info(message: String, scope: String = tag) {
        if (isDebugEnabled()) {
            Log.i("Talvodor/Access", "$scope: $message")
        }
    }

    fun warn(message: String, scope: String = tag) {
        if (isDebugEnabled()) {
            Log.w("Talvodor/Access", "$scope: $message")
        }
    }

    fun error(message: String, scope: String = tag) {
        if (isDebugEnabled()) {
            Log.e("Talvodor/Access", "$scope: $message")
        }
    }

    fun isDebugEnabled(): Boolean {
        // Logging stays off unless this lookup yields true; a null config or a null result counts
        // as false.
        val debugValue = config?.get("debug") as Boolean?
        return if (debugValue != null) {
            debugValue
        } else {
            false
        }
    }

    companion object {
        @JvmStatic
        fun info(ctx: LoggingBase?, message: String) = ctx?.info(message)

        @JvmStatic
        fun warn(ctx: LoggingBase?, message: String) = ctx?.warn(message)

        @JvmStatic
        fun error(ctx: LoggingBase?, message: String) = ctx?.error(message)
    }
}
