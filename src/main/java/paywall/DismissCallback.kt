/*
 * Adapts a no-argument action into a listener that ignores its payload.
 */
package paywall

class DismissCallback(private val onDismiss: () -> Unit) : (Map<String, Any?>) -> Unit {
    override fun invoke(payload: Map<String, Any?>) {
        onDismiss()
    }
}
