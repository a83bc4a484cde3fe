/*
 * Exposes PaywallManagerLambda once as a composable lambda, created at class load and keyed the
 * same as that body's trace event.
 */
package paywall;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PaywallManagerSingletons {
    public static final ComposableLambda managerLambda = ComposableLambdaKt.composableLambdaInstance(-535627264, false, PaywallManagerLambda.INSTANCE);
}
