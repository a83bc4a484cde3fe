/*
 * Holds the widget's dismiss callback, defaulting to a no-op.
 */
package app.basic

data class WidgetProviderData(
    val onNoThanksClick: () -> Unit = {}
)
