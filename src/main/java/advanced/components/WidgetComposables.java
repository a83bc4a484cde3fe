package advanced.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Singleton composable lambdas for advanced blocks, created once; the integer keys must stay
 * stable across builds for recomposition to match them.
 */
public abstract class WidgetComposables {
    public static final ComposableLambda advancedLambda1 = ComposableLambdaKt.composableLambdaInstance((int)322828517, false, AccessBlockLambda1.instance);
    public static final ComposableLambda advancedLambda2 = ComposableLambdaKt.composableLambdaInstance((int)1269995460, false, AccessBlockLambda2.instance);
    public static final ComposableLambda advancedLambda3 = ComposableLambdaKt.composableLambdaInstance((int)-2077804893, false, AccessBlockLambda3.instance);
    public static final ComposableLambda advancedLambda4 = ComposableLambdaKt.composableLambdaInstance((int)-1130637950, false, AccessBlockLambda4.instance);
    public static final ComposableLambda advancedLambda5 = ComposableLambdaKt.composableLambdaInstance((int)-183471007, false, AccessBlockLambda5.instance);
}
