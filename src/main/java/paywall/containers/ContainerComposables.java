package paywall.containers;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Cached composable lambda for the paywall container content,
 * so Compose can reuse the same lambda instance between recompositions.
 */
public abstract class ContainerComposables {
    /**
     * The key -1415571257 identifies this lambda across recompositions; false marks it as not
     * tracking changes.
     */
    public static final ComposableLambda containerLambda = ComposableLambdaKt.composableLambdaInstance(-1415571257, false, ContainerContent.INSTANCE);
}
