package paywall.popover;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Cached composable lambdas used by the popover.
 */
public abstract class PopoverComposables {
    // Wraps the unlock button content so Compose can reuse the same lambda instance
    public static final ComposableLambda unlockButtonLambda = ComposableLambdaKt.composableLambdaInstance(-502548624, false, UnlockButtonComposable.INSTANCE);
}
