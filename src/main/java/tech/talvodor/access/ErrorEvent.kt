/*
 * Mutable data-class payload carrying one error string.
 */
package tech.talvodor.access

import android.annotation.SuppressLint
import androidx.annotation.Keep

@SuppressLint("UnsafeOptInUsageError")
@Keep
data class ErrorEvent(var error: String)
