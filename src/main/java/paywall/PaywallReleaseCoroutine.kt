/*
 * Performs the release of the paywall once App finds a hidden-state response. It first sets the
 * loading flag, then stops unless the page type and context qualify. A qualifying release emits
 * the RELEASE event, waits briefly for "unlock", and finishes with the dismiss callback, the open
 * event and the dismissed flag.
 */
package paywall

import oak.util.BlockUtils
import access.compose.AccessDataConfig
import app.paywall.PaywallViewModel
import kotlinx.coroutines.delay
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse
import tech.talvodor.commons.oak.data.BlockItem

/**
 * Whether this block is set to stay visible after the content has been released.
 */
private fun BlockItem.showsAfterRelease() = settings?.showAfterRelease == true

/**
 * Coroutine that handles paywall unlock logic and dismissal.
 */
internal suspend fun paywallReleaseCoroutine(
    released: Boolean,
    response: PaywallResponse,
    viewModel: PaywallViewModel,
    config: AccessConfig,
    context: AccessDataConfig,
    onDismiss: (() -> Unit)?,
) {
    // An advanced release with one block marked showAfterRelease yields true; one with none yields
    // false.
    val loading = if (released) {
        BlockUtils.filterBlocks(response.styles.advanced?.content ?: emptyList()) { it.showsAfterRelease() }
            .isNotEmpty()
    } else {
        // Outside the advanced path, only "unlock" sets loading.
        response.action == "unlock"
    }

    viewModel.loadingFlag.value = loading

    // This repeats App's page-type rule without forceWidget or the "advanced" context, and also
    // skips "disabled"; pageType "premium" with action "unlock" passes.
    if (response.action == "disabled" ||
        (config.get("pageType") as String? != "premium" &&
            (config.get("pageType") as String? != "free" ||
                response.contextType != "content" ||
                response.contextValue != "free"))
    ) {
        // Returning here leaves loadingFlag as set and dismissedFlag untouched.
        return
    }

    // The event is emitted before any delay or dismissal, carrying the action and its action name.
    context.events.emit(
        PaywallEvents.RELEASE,
        mapOf("widget" to response.action, "actionName" to response.actionName),
    )

    // Short pause before dismissing an unlocked paywall.
    if (response.action == "unlock") {
        delay(500)
    }

    // The order is caller callback, then open event, then the dismissed flag as the final step.
    onDismiss?.invoke()
    viewModel.sendOpenEvent()
    viewModel.dismissedFlag.value = true
}
