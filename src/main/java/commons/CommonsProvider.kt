/*
 * Wraps content so that descendants read a CommonsProviderData built from the given arguments,
 * plus a URI opener that logs failures instead of throwing.
 */
package commons

import access.base.LoggingBase
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import app.state2.KeyValueStore
import tech.talvodor.access.Localizer
import tech.talvodor.access.OrderedMapHolder

@Composable
internal fun CommonsProvider(
    config: KeyValueStore? = null,
    texts: Localizer? = null,
    variables: OrderedMapHolder? = null,
    logger: LoggingBase? = null,
    group: String? = null,
    filters: List<*>? = null,
    content: @Composable () -> Unit
) {
    val uriHandler = LocalUriHandler.current

    fun openUri(uri: String) {
        try {
            uriHandler.openUri(uri)
        } catch (e: Exception) {
            // Exceptions from the handler are logged as a string and swallowed; with no logger
            // they are dropped silently.
            logger?.error("Error while opening url: $uri", e.toString())
        }
    }

    // Keying remember on the handler and logger keeps the same function object across
    // recompositions, so the provided data class can stay equal and its readers need not
    // recompose.
    val rememberedOpenUri = remember(uriHandler, logger) { ::openUri }

    CompositionLocalProvider(
        LocalProviderData provides CommonsProviderData(
            config = config,
            texts = texts,
            variables = variables,
            logger = logger,
            group = group,
            filters = filters,
            openUri = rememberedOpenUri
        ),
        content = content
    )
}
