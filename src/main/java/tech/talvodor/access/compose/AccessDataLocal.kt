/*
 * Bundles the Access instance, its settings and its factory callbacks for Compose code to read
 * through LocalAccess. Without a provider, compositionLocalOf supplies a fresh default instance.
 * Mutating its plain fields does not trigger recomposition; only released, a snapshot state map,
 * does.
 */
package tech.talvodor.access.compose

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateMapOf
import tech.talvodor.access.Access

data class AccessDataLocal(
    var access: Access? = null,
    var config: Map<String, Any?> = emptyMap(),
    var texts: Map<String, String> = emptyMap(),
    var styles: Map<String, Any?> = emptyMap(),
    var variables: Map<String, Any?> = emptyMap(),
    var released: MutableMap<String, Boolean> = mutableStateMapOf(),
    var configureFactory: (
        config: Map<String, Any?>,
        texts: Map<String, String>,
        styles: Map<String, Any?>,
        variables: Map<String, Any?>
    ) -> Any? = NoOpFunction4,
    var destroyFactory: () -> Unit = {}
)

/**
 * What RestrictedContent and Snippet read; released is state, so they recompose on a release.
 */
val LocalAccess = compositionLocalOf { AccessDataLocal() }
