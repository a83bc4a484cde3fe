/*
 * Stores anchor as the composer's remembered value first, then hands apply and block to
 * composer.apply.
 */
package access.advanced;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public abstract class RememberedApplier {
    public static void rememberAndApply(Function2 block, int anchor, Composer composer, int apply) {
        composer.updateRememberedValue(anchor);
        composer.apply(apply, block);
    }
}
