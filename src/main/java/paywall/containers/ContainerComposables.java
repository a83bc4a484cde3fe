package paywall.containers;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Cached composable lambda for the close icon of the bottom sheet header,
 * so Compose can reuse the same lambda instance between recompositions.
 */
public abstract class ContainerComposables {
    /**
     * The key -1415571257 identifies this lambda across recompositions; false marks it as not
     * tracking changes.
     */
    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(-1415571257, false, BottomSheetCloseIcon.INSTANCE);
}
