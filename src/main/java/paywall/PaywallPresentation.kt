/*
 * Puts a paywall view model's Compose content on screen in four ways: as a composable lambda,
 * inline over an existing view, as a bottom sheet child, or as a standalone ComposeView. The entry
 * points write a "_mode" value into the shared config so the content knows how it is hosted.
 * Inline placement waits for the next pre-draw so measured heights exist, then wraps host and
 * ComposeView in a FrameLayout and records a restoreLayout closure. dismiss runs that closure or
 * detaches composeView, then sets the view model's dismissed flag.
 */
package paywall

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.core.widget.NestedScrollView
import access.base.LoggingBase
import access.compose.AccessDataConfig
import app.paywall.PaywallViewModel
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.PaywallMode

class PaywallPresentation(
    val paywallViewModel: PaywallViewModel,
    val heightPercent: Int,
) {
    val dataConfig: AccessDataConfig = paywallViewModel.dataConfig
    /**
     * Construction throws unless the config returns a Boolean for this key.
     */
    @JvmField val loaderEnabled: Boolean = dataConfig.config.get("loaderEnabled") as Boolean

    /**
     * Holds the ComposeView from the latest showInline, presentBottomSheet or createCustomView
     * call; each call overwrites it.
     */
    internal var composeView: ComposeView? = null
    // Restores the original layout; set by attachOverlay / attachConstrained.
    @JvmField var restoreLayout: (() -> Unit)? = null

    /**
     * Used for scroll hosts: contentLayout becomes the scroll view's child, holding the former
     * child shrunk in height with the ComposeView positioned over its lower edge.
     */
    private fun attachOverlay(
        scrollContainer: ViewGroup,
        composeWrapper: ComposeView,
        composeParentParams: ViewGroup.LayoutParams?,
        originalParent: ViewGroup,
        contentLayout: FrameLayout,
        composeHeightPercent: Int
    ) {
        // Shrink the content so only its top part stays visible, with the paywall placed below it.
        val scrollHeight = scrollContainer.height
        // The layout-param height, possibly MATCH_PARENT or WRAP_CONTENT, is saved rather than the
        // measured one, so restore brings back the original sizing rule.
        val scrollLayoutHeight = scrollContainer.layoutParams.height
        // Example: height 2000 px at 30 percent gives offset 600, so the content becomes 1500 px
        // tall and the ComposeView starts at 1400, overlapping the content's last 100 px.
        val offset = scrollHeight * composeHeightPercent / 100
        val scrollBuffer = 100
        scrollContainer.layoutParams.height = scrollHeight - offset + scrollBuffer

        val layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        (composeParentParams as? ViewGroup.MarginLayoutParams)?.topMargin = scrollHeight - offset
        layoutParams.topMargin = scrollHeight - offset

        composeWrapper.layoutParams = composeParentParams ?: layoutParams

        // A ScrollView holds a single direct child, and that child must be detached before
        // contentLayout can add it, or addView would throw.
        originalParent.removeAllViews()
        contentLayout.addView(scrollContainer)
        contentLayout.addView(composeWrapper)
        originalParent.addView(contentLayout)
        originalParent.requestLayout()

        // Keeps the original height setting so dismiss can undo the shrink.
        restoreLayout = { restoreViews(contentLayout, originalParent, scrollContainer, scrollLayoutHeight) }
    }

    /**
     * Used for other hosts: swaps paywallView for contentLayout at the same child index, sizes it
     * like attachOverlay, and rewires ConstraintLayout neighbours.
     */
    private fun attachConstrained(
        paywallView: ViewGroup,
        composeWrapper: ComposeView,
        composeParentParams: ViewGroup.LayoutParams?,
        parentGroup: ViewGroup,
        contentLayout: FrameLayout,
        indexOfChild: Int,
        composeHeightPercent: Int
    ) {
        // Snapshot taken before any change, for restoreConstraintLayout to re-apply; for other
        // parent types it stays empty and is never applied.
        val constraintSet = ConstraintSet()
        if (parentGroup is ConstraintLayout) {
            constraintSet.clone(parentGroup)
        }

        val paywallViewHeight = paywallView.height
        val paywallLayoutHeight = paywallView.layoutParams.height
        val offset = paywallViewHeight * composeHeightPercent / 100
        val scrollBuffer = 100
        paywallView.layoutParams.height = paywallViewHeight - offset + scrollBuffer

        val layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        (composeParentParams as? ViewGroup.MarginLayoutParams)?.topMargin = paywallViewHeight - offset
        layoutParams.topMargin = paywallViewHeight - offset
        // Unlike attachOverlay, custom params that are not margin params are replaced by the
        // FrameLayout params.
        composeWrapper.layoutParams = (composeParentParams as? ViewGroup.MarginLayoutParams) ?: layoutParams

        parentGroup.removeView(paywallView)
        contentLayout.addView(paywallView)
        contentLayout.addView(composeWrapper)
        parentGroup.addView(contentLayout, indexOfChild)

        if (parentGroup is ConstraintLayout) {
            val layoutSet = ConstraintSet()
            layoutSet.clone(parentGroup)

            // contentLayout now sits at indexOfChild, so these are its previous and next siblings;
            // getChildAt returns null past either end, so at index 0 the top stays tied to the
            // parent.
            val topView = parentGroup.getChildAt(indexOfChild - 1)
            val bottomView = parentGroup.getChildAt(indexOfChild + 1)
            layoutSet.connect(contentLayout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            layoutSet.connect(contentLayout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            layoutSet.connect(contentLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            if (topView != null) {
                layoutSet.connect(contentLayout.id, ConstraintSet.TOP, topView.id, ConstraintSet.BOTTOM, 0)
            }
            if (bottomView != null) {
                layoutSet.connect(bottomView.id, ConstraintSet.TOP, contentLayout.id, ConstraintSet.BOTTOM, 0)
            }
            layoutSet.applyTo(parentGroup)
        }

        parentGroup.requestLayout()

        // Captures the pre-change constraint set and the original height setting so dismiss can put
        // everything back.
        restoreLayout = { restoreConstraintLayout(contentLayout, parentGroup, paywallView, paywallLayoutHeight, indexOfChild, constraintSet) }
    }

    /**
     * Undoes attachOverlay: empties contentLayout so the former child can be re-added as the
     * scroll view's child with its saved height rule. Exceptions are logged, not thrown, so
     * dismiss still sets its flag.
     */
    private fun restoreViews(
        contentLayout: FrameLayout,
        originalParent: ViewGroup,
        scrollContainer: ViewGroup,
        scrollHeight: Int,
        
    ) {
        try {
            contentLayout.removeAllViews()
            originalParent.removeAllViews()
            scrollContainer.layoutParams.height = scrollHeight
            originalParent.addView(scrollContainer)
            originalParent.requestLayout()
        } catch (e: Exception) {
            LoggingBase.error(dataConfig.logger, e.message ?: "")
        }
    }

    /**
     * Undoes attachConstrained: reinserts paywallView at its old index with its saved height rule
     * and, for a ConstraintLayout, re-applies the earlier snapshot. Exceptions are logged, not
     * thrown.
     */
    private fun restoreConstraintLayout(
        contentLayout: FrameLayout,
        parentGroup: ViewGroup,
        paywallView: ViewGroup,
        paywallViewHeight: Int,
        indexOfChild: Int,
        constraintSet: ConstraintSet,
        
    ) {
        try {
            contentLayout.removeAllViews()
            parentGroup.removeView(contentLayout)
            paywallView.layoutParams.height = paywallViewHeight
            parentGroup.addView(paywallView, indexOfChild)
            if (parentGroup is ConstraintLayout) {
                constraintSet.applyTo(parentGroup)
            }
            parentGroup.requestLayout()
        } catch (e: Exception) {
            LoggingBase.error(dataConfig.logger, e.message ?: "")
        }
    }

    /**
     * Returns the composable to render for the given mode, registering onDismiss for the
     * bottom-sheet dismiss event when one is passed.
     */
    @Composable
    fun returnPaywallComposable(
        modifier: Modifier,
        mode: PaywallMode,
        onDismiss: (() -> Unit)?
    ): ComposableLambda {
        // Without the loader, nothing is shown until the paywall has been fetched.
        val isNotFetched = !loaderEnabled && !isPaywallFetched()
        // On this path no listener is added and no _mode is written; with loaderEnabled true the
        // && short-circuits, so loaded is never collected.
        if (isNotFetched) return PaywallPresentationSingletons.presentationLambda

        if (onDismiss != null) {
            // remember keyed on onDismiss keeps one DismissCallback per value across
            // recompositions, while addListener runs on every composition.
            val dismissCallback = remember(onDismiss) { DismissCallback(onDismiss) }
            dataConfig.events.addListener(PaywallEvents.DISMISS_BOTTOM_SHEET, true, dismissCallback, null)
        }

        // The mode's toString in lowercase goes under the same key the other entry points set to
        // fixed strings.
        dataConfig.config.setVal("_mode", mode.toString().lowercase(), editNested = true)

        return rememberComposableLambda(-2097085613, true, ReturnPaywallComposableWrapper(modifier, this, mode))
    }

    /**
     * Shows the paywall inside an existing view; re-parenting waits for the host's next pre-draw,
     * so restoreLayout stays null until then.
     */
    fun showInline(viewGroup: ViewGroup, customParams: ViewGroup.LayoutParams?) {
        dataConfig.config.setVal("_mode", "hide", editNested = true)

        val ctx = viewGroup.context
        val composeWrapper = ComposeView(ctx).apply {
            id = View.generateViewId()
            // The composition is disposed when the view tree's lifecycle is destroyed, not on
            // detach, so moving the view between parents keeps it alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent(
                composableLambdaInstance(496967912, true, PresentAboveWrapper(this@PaywallPresentation))
                    as (@Composable () -> Unit)
            )
        }
        composeView = composeWrapper

        when (viewGroup) {
            is ScrollView, is NestedScrollView -> prepareViewForPaywall(viewGroup, composeWrapper, customParams)
            else -> attachToParent(viewGroup, composeWrapper, customParams)
        }
    }

    /**
     * Adds the ComposeView as the last child of viewGroup; restoreLayout is not set here, so
     * dismiss detaches that view instead.
     */
    fun presentBottomSheet(viewGroup: ViewGroup, onDismiss: (() -> Unit)?) {
        dataConfig.config.setVal("_mode", "bottom_sheet", editNested = true)

        dataConfig.events.addListener(PaywallEvents.DISMISS_BOTTOM_SHEET, true, { onDismiss?.invoke() }, null)

        val bottomSheetContent = BottomSheetContent(this)
        val content: @Composable (() -> Unit) -> Unit = { bottomSheetContent(it) }

        val ctx = viewGroup.context
        val composeWrapper = ComposeView(ctx).apply {
            id = View.generateViewId()
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent(
                composableLambdaInstance(
                    1581711106, true, AddContentToViewWrapper(this@PaywallPresentation, content as ComposableLambda, viewGroup, this)
                ) as (@Composable () -> Unit)
            )
        }
        composeView = composeWrapper

        viewGroup.addView(composeWrapper)
        viewGroup.requestLayout()
    }

    /**
     * Returns an unattached ComposeView for the caller to place; keeping it in composeView lets
     * dismiss detach it later.
     */
    fun createCustomView(context: Context): ComposeView {
        dataConfig.config.setVal("_mode", "custom", editNested = true)
        return ComposeView(context).apply {
            id = View.generateViewId()
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent(
                composableLambdaInstance(823376904, true, ReturnPaywallWrapper(this@PaywallPresentation))
                    as (@Composable () -> Unit)
            )
        }.also { composeView = it }
    }

    /**
     * Uses restoreLayout once an inline attach has run, otherwise detaches composeView if it has a
     * parent. Both branches catch their exceptions, so the dismissed flag is always set.
     */
    fun dismiss() {
        val restore = restoreLayout
        if (restore != null) {
            restore()
        } else {
            try {
                val view = composeView
                if (view != null) {
                    val parent = view.parent
                    if (parent != null) {
                        (parent as ViewGroup).removeView(composeView)
                        parent.requestLayout()
                    }
                }
            } catch (e: Exception) {
                LoggingBase.error(dataConfig.logger, e.message ?: "")
            }
        }
        paywallViewModel.dismissedFlag.value = true
    }

    /**
     * collectAsState subscribes to loaded, so the caller recomposes when it changes.
     */
    @Composable
    fun isPaywallFetched(): Boolean {
        val isFetched by paywallViewModel.loaded.collectAsState()
        return isFetched
    }

    /**
     * The scroll view's first child must exist and be a ViewGroup, or the cast throws;
     * contentLayout takes over that child's layout params.
     */
    private fun prepareViewForPaywall(
        paywallView: ViewGroup,
        composeWrapper: ComposeView,
        composeParentParams: ViewGroup.LayoutParams?
    ) {
        val contentLayout = FrameLayout(paywallView.context)
        val firstChild = paywallView.getChildAt(0) as ViewGroup
        contentLayout.layoutParams = firstChild.layoutParams

        // Heights are zero before layout, so the attach runs once, just before the next draw.
        OneShotPreDrawListener.add(paywallView) {
            attachOverlay(
                firstChild, composeWrapper, composeParentParams, paywallView, contentLayout, heightPercent
            )
        }
    }

    /**
     * paywallView's parent must be a ViewGroup; the index is read now and reused for insertion and
     * restore. contentLayout gets a generated id because ConstraintSet connects views by id.
     */
    private fun attachToParent(
        paywallView: ViewGroup,
        composeWrapper: ComposeView,
        composeParentParams: ViewGroup.LayoutParams?
    ) {
        val parentView = paywallView.parent as ViewGroup
        val indexOfChild = parentView.indexOfChild(paywallView)

        val contentLayout = FrameLayout(paywallView.context).apply {
            id = View.generateViewId()
            layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }

        OneShotPreDrawListener.add(paywallView) {
            attachConstrained(
                paywallView,
                composeWrapper,
                composeParentParams,
                parentView,
                contentLayout,
                indexOfChild,
                heightPercent
            )
        }
    }
}
