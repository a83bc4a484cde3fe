package access.advanced

import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalContainersData
import access.compose.AccessCompositionLocals.LocalViewModelData
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

/**
 * The advanced paywall widget scaffold.
 *
 * @param modifier The modifier to be applied to the widget.
 */
@Composable
fun AdvancedWidget(modifier: Modifier = Modifier) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val variables = LocalViewModelData.current
    val response = variables.paywallData
    val viewModel = variables.viewModel
    val appData = LocalAppData.current
    val config = appData.paywallDataConfig?.config
    val styles = response.styles
    // The layout's own field blocks when the response has no form.
    val fields = response.form?.fields ?: styles.advanced?.content
    val containers = LocalContainersData.current
    val scope = rememberCoroutineScope()
    // Seeded once from response.action; later changes to response do not reset it.
    val actionState = remember { mutableStateOf<String?>(response.action) }
    val visibleState = remember { mutableStateOf(true) }
    val submittedState = remember { mutableStateOf(false) }

    // Each of these runs its own effect: the load effect is keyed on the response, the setter
    // reruns each time the widget is hidden or shown again, and the unlock runner each time
    // submittedState changes.
    LoadWidgetEffect(appData, response)
    AlternativeWidgetSetter(config, visibleState, actionState)
    UnlockAnimationRunner(config, containers, submittedState)

    // Enter lasts 220 ms, scaling from 92% to full size while fading in; exit is a 90 ms fade.
    AnimatedVisibility(
        visible = visibleState.value,
        enter = fadeIn(animationSpec = tween(durationMillis = 220)) +
                scaleIn(animationSpec = tween(durationMillis = 220), initialScale = 0.92f),
        exit = fadeOut(animationSpec = tween(durationMillis = 90))
    ) {
        // visibleState goes to the content's no-thanks handler, so that handler controls this
        // widget's visibility.
        AdvancedWidgetVisibleContent(
            visibleState,
            config,
            appData,
            modifier,
            styles,
            response,
            keyboardController,
            scope,
            viewModel,
            fields,
            submittedState
        )
    }
}
