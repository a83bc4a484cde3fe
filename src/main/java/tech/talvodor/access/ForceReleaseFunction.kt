/*
 * Wraps paywall.forceRelease as a plain () -> Unit value that can be passed around.
 */
package tech.talvodor.access

import paywall.Paywall

internal class ForceReleaseFunction(private val paywall: Paywall) : () -> Unit {
    override fun invoke() {
        paywall.forceRelease()
    }
}
