package tech.talvodor.access.compose

import tech.talvodor.access.Access

data class AccessDataLocal(
    var access: Access? = null,
    var config: Map<String, Any?> = emptyMap(),
    var texts: Map<String, String> = emptyMap(),
    var styles: Map<String, Any?> = emptyMap(),
    var variables: Map<String, Any?> = emptyMap(),
    var released: Map<String, Boolean> = LinkedHashMap(),
    var configureFactory: (
        config: Map<String, Any?>,
        texts: Map<String, String>,
        styles: Map<String, Any?>,
        variables: Map<String, Any?>
    ) -> Access = NoOpFunction4,
    var destroyFactory: () -> Unit = {}
)
