package tech.talvodor.access.compose

import androidx.compose.runtime.Composable

// Shows the content only while the named part has not been released.
@Composable
fun Snippet(
    name: String? = null,
    content: @Composable () -> Unit = {}
) {
    val local = LocalAccess.current
    // When "all" is released and no name is given, nothing is shown; otherwise the snippet hides
    // once its part is released.
    if ((name != null && name.isNotEmpty()) || local.released["all"] != true) {
        if (local.released[name ?: "unknown"] != true) {
            content()
        }
    }
}
