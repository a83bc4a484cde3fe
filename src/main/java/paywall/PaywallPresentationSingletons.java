/*
 * Exposes PaywallPresentationLambda once as a composable lambda, built at class load with tracking
 * off and keyed like its trace event.
 */
package paywall;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PaywallPresentationSingletons {
    public static final ComposableLambda presentationLambda = ComposableLambdaKt.composableLambdaInstance(-465360936, false, PaywallPresentationLambda.INSTANCE);
}
