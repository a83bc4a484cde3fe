/*
 * Bundles the access config, styles, variables, localizer, event dispatcher, controller and API
 * client into one value. `@JvmField` exposes each one to Java as a plain field instead of a
 * getter, and the data class gives equality and `copy` over all seven.
 */
package access.compose

import network.ApiClient
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.AccessController
import tech.talvodor.access.AccessStyles
import tech.talvodor.access.EventDispatcher
import tech.talvodor.access.Localizer
import tech.talvodor.access.OrderedMapHolder

data class AccessDataConfig(
    @JvmField val config: AccessConfig,
    @JvmField val styles: AccessStyles,
    @JvmField val variables: OrderedMapHolder,
    @JvmField val texts: Localizer,
    @JvmField val events: EventDispatcher,
    @JvmField val logger: AccessController,
    @JvmField val api: ApiClient
)
