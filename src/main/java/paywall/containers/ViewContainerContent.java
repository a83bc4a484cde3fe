package paywall.containers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import access.advanced.AdvancedWidgetKt;

import app.basic.WidgetKt;

import paywall.AppProviderData;

import paywall.popover.LoadingPaywallKt;

import tech.talvodor.access.AccessStyles;

import theme.ColorUtils;

/**
 * Renders the content of the view container.
 *
 * Shows the loading paywall while the loader is enabled and the content not yet visible,
 * otherwise the advanced widget or the default widget.
 */
public final class ViewContainerContent implements Function2 {
    /**
     * Whether the loading paywall is shown until the content is visible.
     */
    public final boolean loaderEnabled;

    /**
     * Visibility of the content; while false, the loading paywall is shown.
     */
    public final State visibleState;

    /**
     * Styles providing the skin color of the loading paywall.
     */
    public final AccessStyles styles;

    /**
     * Shared provider data, holding the advanced widget flag.
     */
    public final AppProviderData providerData;

    public ViewContainerContent(boolean loaderEnabled, State visibleState, AccessStyles styles, AppProviderData providerData) {
        this.loaderEnabled = loaderEnabled;
        this.visibleState = visibleState;
        this.styles = styles;
        this.providerData = providerData;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1093318239, changed, -1,
                        "tech.talvodor.core.paywall.common.components.containers.ViewContainer.<anonymous> (ViewContainer.kt:40)");
            }
            // The loading paywall appears only when the loader is enabled and visibleState is
            // false; with the loader off, visibility is ignored.
            if (this.loaderEnabled && !(Boolean) this.visibleState.getValue()) {
                // Distinct replace-group keys for the loading and content branches keep their
                // composition state separate when switching.
                composer.startReplaceGroup(-1310939223);
                // skinColor is read from the styles map and cast to String, so a non-string value
                // would fail the cast here.
                long skinColor = ColorUtils.parseColor((String) this.styles.get("skinColor"));
                // The second argument is the negation of isAdvanced, so the loading view's flag is
                // true only for the non-advanced widget.
                LoadingPaywallKt.LoadingPaywall(null, !this.providerData.isAdvancedPaywall(), skinColor, composer, 0, 1);
                composer.endReplaceGroup();
            } else {
                // This outer group wraps the nested advanced/default choice; the inner groups have
                // their own keys so switching widgets keeps their states apart.
                composer.startReplaceGroup(-1310756509);
                if (this.providerData.isAdvancedPaywall()) {
                    composer.startReplaceGroup(-1310711156);
                    AdvancedWidgetKt.AdvancedWidget(null, composer, 0, 1);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1310657836);
                    WidgetKt.Widget(null, composer, 0, 1);
                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
