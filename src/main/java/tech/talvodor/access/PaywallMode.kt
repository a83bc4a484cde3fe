package tech.talvodor.access

import androidx.annotation.Keep

/**
 * How an embedded paywall is drawn; its lowercase name is stored as the "_mode" config value.
 */
@Keep
enum class PaywallMode {
    SNIPPET,
    BOTTOM_SHEET
}
