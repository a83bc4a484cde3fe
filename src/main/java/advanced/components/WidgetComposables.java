package advanced.components;

import kotlin.jvm.functions.Function3;

/**
 * Singleton composable lambdas for advanced blocks, created once; each instance is already a
 * composable lambda, so wrapping it again would make its arity unreadable to the invoke cast.
 */
public abstract class WidgetComposables {
    public static final Function3 advancedLambda1 = AccessBlockLambda1.instance;
    public static final Function3 advancedLambda2 = AccessBlockLambda2.instance;
    public static final Function3 advancedLambda3 = AccessBlockLambda3.instance;
    public static final Function3 advancedLambda4 = AccessBlockLambda4.instance;
    public static final Function3 advancedLambda5 = AccessBlockLambda5.instance;
}
