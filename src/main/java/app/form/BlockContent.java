/*
 * A composable content lambda that chooses how to draw one block from its runtime class. Known
 * item classes go to their built-in composables, tested in a fixed else-if order so the first
 * matching instanceof wins. Any other item is looked up by its type string in the renderers map
 * and drawn by the renderer found there, or reported as unknown through the commons logger. Trace
 * start and end calls wrap the work only while a trace is in progress.
 */
package app.form;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import access.base.LoggingBase;
import commons.CommonsProviderData;
import tech.talvodor.commons.oak.data.BlockButtonItem;
import tech.talvodor.commons.oak.data.BlockCheckboxFieldItem;
import tech.talvodor.commons.oak.data.BlockClickableItem;
import tech.talvodor.commons.oak.data.BlockColItem;
import tech.talvodor.commons.oak.data.BlockDateFieldItem;
import tech.talvodor.commons.oak.data.BlockEmailFieldItem;
import tech.talvodor.commons.oak.data.BlockEmptySpaceItem;
import tech.talvodor.commons.oak.data.BlockFoldableItem;
import tech.talvodor.commons.oak.data.BlockHiddenFieldItem;
import tech.talvodor.commons.oak.data.BlockImageItem;
import tech.talvodor.commons.oak.data.BlockItem;
import tech.talvodor.commons.oak.data.BlockListItem;
import tech.talvodor.commons.oak.data.BlockMultilineFieldItem;
import tech.talvodor.commons.oak.data.BlockPasswordFieldItem;
import tech.talvodor.commons.oak.data.BlockPhoneFieldItem;
import tech.talvodor.commons.oak.data.BlockRadioFieldItem;
import tech.talvodor.commons.oak.data.BlockRowItem;
import tech.talvodor.commons.oak.data.BlockSelectFieldItem;
import tech.talvodor.commons.oak.data.BlockTextFieldItem;
import tech.talvodor.commons.oak.data.BlockTextItem;
import tech.talvodor.commons.oak.data.BlockTitleItem;

public final class BlockContent implements Function2 {
    public final BlockItem item;
    /**
     * Keyed by block type string, with Function3 values that take the item, the composer and the
     * changed flags; it is consulted only for classes that no branch matches.
     */
    public final Map renderers;
    public final CommonsProviderData commonsData;

    public BlockContent(BlockItem item, Map renderers, CommonsProviderData commonsData) {
        this.item = item;
        this.renderers = renderers;
        this.commonsData = commonsData;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips recomposition when no inputs changed and the composer allows skipping, so no
        // branch runs and the earlier output stays.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(851234093, changed, -1, "tech.talvodor.commons.oak.components.Block.<anonymous>.<anonymous> (Block.kt:52)");
            }
            // The built-in composables take no item argument. They run inside the LocalBlockData
            // provider set up by BlockProvider and get the block from there.
            BlockItem blockItem = this.item;
            if (blockItem instanceof BlockRowItem) {
                // Each branch opens its own replace group with a distinct key, so when an item
                // changes class, the earlier branch's slots are replaced instead of being reused
                // by a different composable.
                composer.startReplaceGroup(680387345);
                BlockRowKt.BlockRow(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockColItem) {
                composer.startReplaceGroup(680388817);
                BlockColKt.BlockCol(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockTitleItem) {
                composer.startReplaceGroup(680390355);
                BlockTitleKt.BlockTitle(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockTextItem) {
                composer.startReplaceGroup(680391922);
                BlockTextKt.BlockText(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockButtonItem) {
                composer.startReplaceGroup(680393524);
                BlockButtonViewKt.BlockButton(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockImageItem) {
                composer.startReplaceGroup(680395155);
                BlockImageKt.BlockImage(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockEmptySpaceItem) {
                composer.startReplaceGroup(680396920);
                BlockEmptySpaceKt.BlockEmptySpace(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockListItem) {
                composer.startReplaceGroup(680398642);
                BlockListKt.BlockList(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockFoldableItem) {
                composer.startReplaceGroup(680400310);
                BlockFoldableKt.BlockFoldable(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockClickableItem) {
                composer.startReplaceGroup(680402135);
                BlockClickableKt.BlockClickable(composer, 0);
                composer.endReplaceGroup();
            } else if ((blockItem instanceof BlockTextFieldItem) || (blockItem instanceof BlockEmailFieldItem) || (blockItem instanceof BlockPasswordFieldItem) || (blockItem instanceof BlockPhoneFieldItem) || (blockItem instanceof BlockMultilineFieldItem)) {
                composer.startReplaceGroup(680409335);
                BlockTextFieldKt.BlockTextField(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockSelectFieldItem) {
                composer.startReplaceGroup(680411257);
                BlockSelectFieldKt.BlockSelectField(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockRadioFieldItem) {
                composer.startReplaceGroup(680413208);
                BlockRadioFieldKt.BlockRadioField(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockCheckboxFieldItem) {
                composer.startReplaceGroup(680415227);
                BlockCheckboxFieldKt.BlockCheckboxField(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockDateFieldItem) {
                composer.startReplaceGroup(680417207);
                BlockDateFieldKt.BlockDateField(composer, 0);
                composer.endReplaceGroup();
            } else if (blockItem instanceof BlockHiddenFieldItem) {
                composer.startReplaceGroup(680419129);
                BlockHiddenFieldKt.BlockHiddenField(composer, 0);
                composer.endReplaceGroup();
            } else {
                // The fallback group also surrounds the custom renderer call, so its slots stay
                // separate from the built-in branches.
                composer.startReplaceGroup(-381792732);
                // The map is read twice; the second lookup and its null check guard the cast and
                // the call, so a missing entry is never invoked.
                if (this.renderers.get(this.item.getType()) != null) {
                    Function3 renderer = (Function3) this.renderers.get(this.item.getType());
                    if (renderer != null) {
                        // Unlike the built-ins, a custom renderer gets the item passed in directly
                        // and is given 0 as its changed flags.
                        renderer.invoke(this.item, composer, 0);
                    }
                } else if (this.commonsData.getLogger() != null) {
                    LoggingBase.warn(this.commonsData.getLogger(), "Unknown block type: " + this.item.getType());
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
