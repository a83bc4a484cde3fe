package advanced.components;

import kotlin.jvm.functions.Function3;

/**
 * Singleton composable lambdas for advanced blocks, created once; each instance is already a
 * composable lambda, so wrapping it again would make its arity unreadable to the invoke cast.
 */
public abstract class WidgetComposables {
    public static final Function3 dynamicTitleRenderer = DynamicTitleRenderer.instance;
    public static final Function3 dynamicTextRenderer = DynamicTextRenderer.instance;
    public static final Function3 dynamicActionRenderer = DynamicActionRenderer.instance;
    public static final Function3 dynamicLinksRenderer = DynamicLinksRenderer.instance;
    public static final Function3 dynamicWidgetRenderer = DynamicWidgetRenderer.instance;
}
