package tech.talvodor.access.compose

import androidx.compose.runtime.Composable

// Shows the content once everything, or the named part, has been released.
@Composable
fun RestrictedContent(
    name: String? = null,
    content: @Composable () -> Unit = {}
) {
    val local = LocalAccess.current
    // A non-empty name or no "all" release means only this part's own flag counts; a null name is
    // looked up as "unknown".
    if ((name != null && name.isNotEmpty()) || local.released["all"] != true) {
        if (local.released[name ?: "unknown"] == true) {
            content()
        }
    } else {
        content()
    }
}
