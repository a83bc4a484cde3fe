package app.form;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Composable lambdas built once and shared. They wrap stateless singletons, so they are created
 * untracked.
 */
public abstract class ComposableSingletons {
    public static final ComposableLambda iconLambda = ComposableLambdaKt.composableLambdaInstance(1344730122, false, ComposableIcon.INSTANCE);
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(1993322892, false, ComposableContent.INSTANCE);
}
