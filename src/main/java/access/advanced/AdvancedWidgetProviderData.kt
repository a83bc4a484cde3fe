package access.advanced

/**
 * onNoThanksClick callback.
 */
data class AdvancedWidgetProviderData(
    val onNoThanksClick: () -> Unit = {},
)
