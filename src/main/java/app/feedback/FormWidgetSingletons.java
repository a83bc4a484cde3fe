/*
 * Holds one composable lambda, built once at class load, that wraps the shared form-preview body
 * under its group key.
 */
package app.feedback;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class FormWidgetSingletons {
    final public static ComposableLambda formWidgetLambda = ComposableLambdaKt.composableLambdaInstance(1635137342, false, FormWidgetPreviewLambda.instance);
}
