/*
 * Exposes SnippetLambda once as a composable lambda, built at class load with tracking off and
 * keyed like its trace event.
 */
package tech.talvodor.access.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SnippetSingletons {
    public static final ComposableLambda snippetContent = ComposableLambdaKt.composableLambdaInstance(371507166, false, SnippetLambda.INSTANCE);
}
