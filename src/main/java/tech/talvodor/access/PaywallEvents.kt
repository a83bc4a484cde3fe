/*
 * Lists the paywall event kinds; each constant implements Named by reporting its own constant
 * name.
 */
package tech.talvodor.access

import android.annotation.SuppressLint
import androidx.annotation.Keep
import events.Named

@SuppressLint("UnsafeOptInUsageError")
@Keep
enum class PaywallEvents : Named {
    IDENTITY_AVAILABLE,
    LOCK,
    READY,
    PAYWALL_SEEN,
    RELEASE,
    REGISTER,
    SUBSCRIBE_CLICK,
    LOGIN_CLICK,
    DISCOVERY_LINK_CLICK,
    ALTERNATIVE_CLICK,
    ERROR,
    DATA_POLICY_CLICK,
    FORM_SUBMIT,
    ANSWER,
    CUSTOM_BUTTON_CLICK,
    DESTROY,
    DISMISS_BOTTOM_SHEET;

    /**
     * Returns the Kotlin constant name, so renaming a constant also changes the reported string.
     */
    override fun getName(): String = name
}
