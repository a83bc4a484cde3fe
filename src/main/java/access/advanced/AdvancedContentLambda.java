/*
 * Draws the blocks of the advanced styles' content in list order, handing each BlockItem to
 * AccessBlock along with the composer it was invoked with. It reads the styles it was built with
 * on every run, so no block list is kept between recompositions.
 */
package access.advanced;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import tech.talvodor.access.network.responses.PaywallStylesResponse;
import tech.talvodor.access.network.responses.advanced.AdvancedPaywallStylesResponse;
import tech.talvodor.commons.oak.data.BlockItem;

import advanced.components.AccessBlockKt;

/**
 * Advanced content for the Advanced Widget
 * @param styles The paywall styles response
 */
public final class AdvancedContentLambda implements Function2 {
    public final PaywallStylesResponse styles;

    public AdvancedContentLambda(PaywallStylesResponse styles) {
        this.styles = styles;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skipping needs both the low two flag bits equal to 2 and a composer that allows it. With
        // changed = 2 on a skipping pass the blocks are left as they were; changed = 3 gives 3 ≠
        // 2, so they are drawn again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1533396681, changed, -1, "tech.talvodor.access.advanced.AdvancedWidget.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AdvancedWidget.kt:159)");
            }

            AdvancedPaywallStylesResponse advanced = this.styles.getAdvanced();
            // A null advanced section or a null content list draws nothing, and an empty list runs
            // the loop zero times.
            Iterable content = advanced != null ? advanced.getContent() : null;
            if (content != null) {
                Iterator iterator = content.iterator();

                while (iterator.hasNext()) {
                    BlockItem item = (BlockItem)iterator.next();
                    AccessBlockKt.AccessBlock(null, item, composer, 0, 1);
                }
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
