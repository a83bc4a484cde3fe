package tech.talvodor.access

/**
 * Marks SDK internals, such as the paywall's event dispatcher, that only the SDK's own extensions
 * use.
 */
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@Retention(AnnotationRetention.BINARY)
annotation class InternalAccess
