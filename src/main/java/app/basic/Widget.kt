/*
 * Renders a paywall-driven widget using view model and app data read from composition locals. It
 * keeps two local state holders, one for the current action and one for visibility. A ready event
 * is emitted once, and showAlternativeWidgetAfterDelay is relaunched on each visibility change and
 * is handed the holders themselves rather than their values. The visible row pairs a skin-coloured
 * left bar with a content box whose inner content gets the hide callback through LocalWidgetData.
 */
@file:JvmName("WidgetKt")

package app.basic

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalWidgetData
import access.compose.AccessCompositionLocals.LocalViewModelData
import theme.parseColor

@Composable
fun Widget(modifier: Modifier = Modifier) {
    val variables = LocalViewModelData.current
    val paywallResponse = variables.paywallData
    val appData = LocalAppData.current
    val config = appData.paywallDataConfig?.config
    // The non-null assertion throws if paywallDataConfig is null, whereas the line above tolerates
    // null for config.
    val styles = appData.paywallDataConfig!!.styles

    // État local de l'action d'affichage
    val currentActionState = remember { mutableStateOf<String?>(paywallResponse.action) }
    val currentAction by currentActionState
    // État local contrôlant la visibilité du widget
    val isVisibleState = remember { mutableStateOf(true) }
    var isVisible by isVisibleState

    // Runs on every recomposition, so the message can repeat.
    appData.paywallDataConfig?.logger?.info("Displaying widget: $currentAction", "ACCESS")

    // A Unit key runs this only once per entry into composition.
    LaunchedEffect(Unit) {
        emitReadyEvent(appData, paywallResponse)
    }

    // Restarts whenever visibility changes; once hidden, the alternative widget is swapped in
    // and shown again.
    LaunchedEffect(isVisible) {
        showAlternativeWidgetAfterDelay(config, isVisibleState, currentActionState)
    }

    // Masque le widget
    fun hideWidget() {
        isVisible = false
    }

    // Without a logo, 40dp of bottom space is reserved; with one, none is.
    val logoReservedSpace = if (paywallResponse.hasLogo) {
        Modifier.padding(bottom = 0.dp)
    } else {
        Modifier.padding(bottom = 40.dp)
    }
    // Entry fades in over 220ms while scaling up from 92%; exit is a 90ms fade, after which the
    // content leaves composition.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(tween(220)) + scaleIn(tween(220), 0.92f),
        exit = fadeOut(tween(90))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .background(MaterialTheme.colorScheme.background),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Barre verticale colorée sur le bord gauche du widget
            VerticalDivider(
                modifier = Modifier.fillMaxHeight(),
                thickness = 6.dp,
                color = parseColor(styles.get<String>("skinColor")!!)
            )
            // Contenu principal du widget
            Box(
                modifier = modifier
                    .padding(
                        start = 20.dp,
                        top = 20.dp,
                        end = 20.dp
                    )
                    .then(logoReservedSpace),
                contentAlignment = Alignment.TopStart
            ) {
                // Remembering the reference keeps the same callback across recompositions for the
                // provided value.
                val onNoThanksClick = remember { ::hideWidget }
                // Fournit le callback via CompositionLocal sans le passer comme paramètre
                CompositionLocalProvider(LocalWidgetData provides WidgetProviderData(onNoThanksClick)) {
                    // Calls the returned composable directly with the current composer and a
                    // changed mask of 0.
                    BasicWidgetLambda(config, appData, paywallResponse, currentActionState).invoke(currentComposer, 0)
                }
            }
        }
    }
}
