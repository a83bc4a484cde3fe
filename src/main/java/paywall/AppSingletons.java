/*
 * Holds one app-wide composable lambda, built once at class load from the stateless
 * AppContentLambda body, under a key different from the one AppProvidersLambda uses for the same
 * body.
 */
package paywall;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class AppSingletons {
    public static final ComposableLambda appLambda = ComposableLambdaKt.composableLambdaInstance(-566450662, false, AppContentLambda.INSTANCE);
}
