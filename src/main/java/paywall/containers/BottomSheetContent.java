/*
 * Supplies a bottom sheet's body as a composable function that takes a Composer and change flags.
 * It shows AdvancedWidget when the captured providerData reports an advanced paywall, and Widget
 * otherwise, and that flag is read again on each run.
 */
package paywall.containers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import access.advanced.AdvancedWidgetKt;

import app.basic.WidgetKt;

import paywall.AppProviderData;

/**
 * The paywall content shown inside the bottom sheet container.
 *
 * Chooses between:
 * - AdvancedWidget, when the provider data marks the paywall as advanced
 * - Widget, otherwise
 */
public final class BottomSheetContent implements Function2 {
    public final AppProviderData providerData;

    public BottomSheetContent(AppProviderData providerData) {
        this.providerData = providerData;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // allows skipping. For example, changed = 2 gives 2 & 3 = 2, so a skipping composer jumps
        // to the group end, while changed = 0 always renders.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1085022702, changed, -1,
                        "tech.talvodor.core.paywall.common.components.containers.BottomSheetContainer.<anonymous>.<anonymous>.<anonymous> (BottomSheetComposeContainer.kt:144)");
            }
            if (providerData.isAdvancedPaywall()) {
                // Each branch has its own replace group with a distinct key, so switching between
                // the two widgets replaces the earlier content rather than reusing its slots.
                composer.startReplaceGroup(1063210051);
                AdvancedWidgetKt.AdvancedWidget(null, composer, 0, 1);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1063279243);
                WidgetKt.Widget(null, composer, 0, 1);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
