/*
 * Holds the values shared through LocalProviderData; every field is optional, and the default
 * openUri does nothing.
 */
package commons

import access.base.LoggingBase
import app.state2.KeyValueStore
import tech.talvodor.access.Localizer
import tech.talvodor.access.OrderedMapHolder

data class CommonsProviderData(
    val config: KeyValueStore? = null,
    val texts: Localizer? = null,
    val variables: OrderedMapHolder? = null,
    val logger: LoggingBase? = null,
    val group: String? = null,
    val filters: List<*>? = null,
    val openUri: (String) -> Unit = {}
)
