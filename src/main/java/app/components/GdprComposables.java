package app.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Each key must equal the traceEventStart key inside its lambda; changing one without the other
 * breaks the tooling match.
 */
public abstract class GdprComposables {
    /**
     * Same composable lambda as the data processor button's icon.
     */
    public static final ComposableLambda infoIconBasicLambda = ComposableLambdaKt.composableLambdaInstance((int)-1115269632, false, InfoIconLambda.INSTANCE);
    public static final ComposableLambda rightsTooltipLambda = ComposableLambdaKt.composableLambdaInstance((int)-1008193793, false, GdprRightsTooltipLambda.INSTANCE);
    public static final ComposableLambda dataProcessorTooltipLambda = ComposableLambdaKt.composableLambdaInstance((int)-1965985966, false, TooltipPrimaryLambdaKt.getTooltipPrimaryLambda());
    public static final ComposableLambda infoIconSettingsLambda = ComposableLambdaKt.composableLambdaInstance((int)-1180045329, false, GdprInfoIconLambda.INSTANCE);
    public static final ComposableLambda conformityTooltipLambda = ComposableLambdaKt.composableLambdaInstance((int)-2145209374, false, GdprConformityTooltipLambda.INSTANCE);
    public static final ComposableLambda gdprLambda6 = ComposableLambdaKt.composableLambdaInstance((int)930503413, false, TooltipSecondaryLambdaKt.getTooltipSecondaryLambda());
    public static final ComposableLambda infoIconSettingsLambda2 = ComposableLambdaKt.composableLambdaInstance((int)1264079058, false, GdprSettingsInfoIconLambda.INSTANCE);
}
