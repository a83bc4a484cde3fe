/*
 * Holds seven composable lambda singletons, created once when the class is initialized. Five of
 * them wrap the INSTANCE lambdas of the icon and tooltip classes, and two wrap values from
 * plain-tooltip getters. Each key shown equals the trace key inside the lambda it wraps, for
 * example -1115269632 for InfoIconLambda. The false argument creates each one untracked.
 */
package app.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class GdprComposables {
    /**
     * GdprDataProcessorButton passes this one to IconButton as its icon content.
     */
    public static final ComposableLambda infoIconBasicLambda = ComposableLambdaKt.composableLambdaInstance(-1115269632, false, InfoIconLambda.INSTANCE);
    public static final ComposableLambda rightsTooltipLambda = ComposableLambdaKt.composableLambdaInstance(-1008193793, false, GdprRightsTooltipLambda.INSTANCE);
    public static final ComposableLambda rightsPlainTooltipLambda = ComposableLambdaKt.composableLambdaInstance(-1965985966, false, RightsPlainTooltipKt.getRightsPlainTooltip());
    public static final ComposableLambda rightsInfoIconLambda = ComposableLambdaKt.composableLambdaInstance(-1180045329, false, GdprInfoIconLambda.INSTANCE);
    public static final ComposableLambda conformityTooltipLambda = ComposableLambdaKt.composableLambdaInstance(-2145209374, false, GdprConformityTooltipLambda.INSTANCE);
    public static final ComposableLambda conformityPlainTooltipLambda = ComposableLambdaKt.composableLambdaInstance(930503413, false, ConformityPlainTooltipKt.getConformityPlainTooltip());
    public static final ComposableLambda conformityInfoIconLambda = ComposableLambdaKt.composableLambdaInstance(1264079058, false, GdprConformityInfoIconLambda.INSTANCE);
}
