/*
 * Mutable data-class payload that pairs an email with newsletter and pass identifiers.
 */
package tech.talvodor.access

import android.annotation.SuppressLint
import androidx.annotation.Keep

@SuppressLint("UnsafeOptInUsageError")
@Keep
data class RegisterEvent(
    var email: String,
    var newsletterId: String,
    var passId: String
)
