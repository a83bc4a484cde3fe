package access.advanced

/**
 * onNoThanksClick callback.
 */
internal data class AdvancedWidgetProviderData(
    val onNoThanksClick: () -> Unit = {},
)
