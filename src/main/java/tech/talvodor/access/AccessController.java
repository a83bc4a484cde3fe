/*
 * Adds nothing to LoggingBase; it only passes the given AccessConfig to that constructor.
 */
package tech.talvodor.access;

import access.base.LoggingBase;

public final class AccessController extends LoggingBase {
    public AccessController(AccessConfig config) {
        super(config);
    }
}
