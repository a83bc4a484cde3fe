/*
 * Carries the release callback handed to container content, which defaults to a no-op.
 */
package paywall.containers

data class ContainersData(

    val onRelease: () -> Unit = {},
) {
}
