/*
 * Holds the callbacks and flags that a paywall screen reads from its host, with every field
 * defaulted so a caller sets only what it needs. Each function-typed default points to a private
 * companion function that does nothing or returns false or an empty string, so an unset callback
 * can still be called.
 */
package paywall

import access.compose.AccessDataConfig

data class AppProviderData(
    val releaseContent: () -> Unit = ::noOpAction,
    val sendEvent: (event: Map<String, Any?>, premium: Boolean) -> Unit = ::noOpSendEvent,
    val hasLoginButton: () -> Boolean = ::returnFalse,
    val hasSubscribeLink: Boolean = false,
    val hasAlternative: Boolean = false,
    val action: String = "",
    val getTrackedAction: () -> String = ::emptyText,
    val paywallDataConfig: AccessDataConfig? = null,
    val isPrivacyModalVisible: Boolean = false,
    val privacyTextKeyPrefix: String? = null,
    val openPrivacyModal: (String?) -> Unit = ::noOpOpenPrivacyModal,
    val closePrivacyModal: () -> Unit = ::noOpClosePrivacyModal,
    val isAdvancedPaywall: Boolean = false,
    val isBottomSheet: Boolean = false,
    val showPaywall: Boolean = true,
    val isReleased: Boolean = false
) {
    /**
     * These defaults ignore their arguments and return only Unit, false or an empty string.
     */
    companion object {
        private fun noOpAction() = Unit
        private fun noOpSendEvent(event: Map<String, Any?>, premium: Boolean) = Unit
        private fun returnFalse() = false
        private fun emptyText() = ""
        private fun noOpOpenPrivacyModal(key: String?) = Unit
        private fun noOpClosePrivacyModal() = Unit
    }
}
