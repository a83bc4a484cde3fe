/*
 * Exposes RestrictedContentLambda once as a composable lambda, built at class load with tracking
 * off and keyed like its trace event.
 */
package tech.talvodor.access.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class RestrictedContentSingletons {
    public static final ComposableLambda restrictedContent = ComposableLambdaKt.composableLambdaInstance(160653694, false, RestrictedContentLambda.INSTANCE);
}
