/*
 * Draws a logo image loaded from a URL, or draws nothing when the URL is null or empty. Bit 1 of
 * defaults replaces modifier with Modifier.Companion, and bit 2 replaces logoUrl with null. Both
 * paths end the restart group and register a lambda that calls BrandLogo again with the original
 * changed and defaults values, so a restart re-applies the same defaults.
 */
package app.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import coil.compose.SingletonAsyncImageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import theme.ComposeInterop;

public abstract class BrandLogoKt {
    public static final void BrandLogo(Modifier modifier, String logoUrl, Composer composer, final int changed, final int defaults) {
        Composer restartComposer = composer.startRestartGroup(-1947569176);
        int modifierDefault;
        int dirty;
        if ((modifierDefault = defaults & 1) != 0) {
            // Slot bits for modifier: 6 when it is defaulted, otherwise 4 if the composer sees a
            // change and 2 if not. A caller that has already set these bits keeps them.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (restartComposer.changed(modifier) ? 4 : 2);
        } else {
            dirty = changed;
        }

        int logoUrlDefault;
        if ((logoUrlDefault = defaults & 2) != 0) {
            // The same scheme applies to logoUrl three bits higher: 48 when defaulted, 32 when
            // changed, 16 when unchanged.
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.changed(logoUrl) ? 32 : 16;
        }

        // The mask 19 keeps the force bit and the low bit of each slot, and 18 means both slots
        // report no change. For example, changed 0 with both values unchanged gives dirty 2 | 16 =
        // 18, which skips. A new URL gives 2 | 32 = 34, and 34 & 19 = 2, so the logo is redrawn.
        if ((dirty & 19) == 18 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            if (logoUrlDefault != 0) {
                logoUrl = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1947569176, dirty, -1, "tech.talvodor.access.basic.components.fragments.BrandLogo (BrandLogo.kt:13)");
            }

            // Nothing is drawn without a logo URL
            if (logoUrl == null || logoUrl.length() == 0) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                // The early return still has to end the restart group and register a restart
                // lambda, so the group's start and end stay balanced and this call can run again.
                ScopeUpdateScope emptyScope = restartComposer.endRestartGroup();
                if (emptyScope != null) {
                    final Modifier emptyModifier = modifier;
                    final String emptyLogoUrl = logoUrl;
                    emptyScope.updateScope(new Function2() {
                        public final Object invoke(Object composerArg, Object changedArg) {
                            return BrandLogoKt.restartWithoutLogo(emptyModifier, emptyLogoUrl, changed, defaults, (Composer) composerArg, ((Integer) changedArg).intValue());
                        }
                    });
                }
                return;
            }

            // (dirty >> 3) & 14 moves logoUrl's slot bits down to the first argument's slot. For
            // example, dirty 34 gives 4 | 48 = 52.
            ComposeInterop.asyncImage(logoUrl, "Brand Logo", ComposeInterop.size(modifier, 60), null, null, null, null, 0.0F, null, 0, false, null, restartComposer, (dirty >> 3 & 14) | 48, 0, 4088);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            final Modifier finalModifier = modifier;
            final String finalLogoUrl = logoUrl;
            scope.updateScope(new Function2() {
                public final Object invoke(Object composerArg, Object changedArg) {
                    return BrandLogoKt.restartBrandLogo(finalModifier, finalLogoUrl, changed, defaults, (Composer) composerArg, (Integer) changedArg);
                }
            });
        }

    }

    public static final Unit restartWithoutLogo(Modifier modifier, String logoUrl, int changed, int defaults, Composer composer, int force) {
        // changed | 1 sets the low bit, which the skip test (dirty & 19) == 18 requires to be
        // clear, before updateChangedFlags adjusts the flags.
        BrandLogo(modifier, logoUrl, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static final Unit restartBrandLogo(Modifier modifier, String logoUrl, int changed, int defaults, Composer composer, int force) {
        BrandLogo(modifier, logoUrl, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
