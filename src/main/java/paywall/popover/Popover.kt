/*
 * Shows a bottom-anchored paywall card that tells the user how many items remain to unlock, with a
 * close button and optional subscribe and login actions. It reads app settings and paywall data
 * from composition locals, so it must be composed under providers for LocalAppData and
 * LocalViewModelData. The close button and the popup's own dismiss request both call
 * onDismissRequest, while taps outside the card do nothing.
 */
package paywall.popover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalViewModelData
import androidx.compose.runtime.currentComposer
import app.components.MainButton
import app.components.TextLink
import app.components.TranslatedText

/**
 * Nothing here hides the popup, so the caller must stop composing Popover inside onDismissRequest
 * for it to close.
 */
@Composable
fun Popover(
    onDismissRequest: () -> Unit,
) {
    val appData = LocalAppData.current
    // Only the remaining count is read here; for example, remaining = 3 fills the "count"
    // placeholder of the title with "3".
    val paywallData = LocalViewModelData.current.paywallData


    // Because dismissOnClickOutside is false, only the other dismiss triggers left on in
    // PopupProperties, such as back press, reach onDismissRequest.
    Popup(
        alignment = Alignment.BottomCenter,
        // large vertical offset pushes the popup against the bottom edge
        offset = IntOffset(0, 16777215),
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            dismissOnClickOutside = false
        )
    ) {

        // Padding comes before the shadow, so the card and its shadow sit 8.dp in from the popup
        // edges.
        Card(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth()
                .shadow(elevation = 4.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.background,
            ),
            shape = RoundedCornerShape(8.dp)

        ) {
            // The Column has no top padding because the header Row adds its own 8.dp of vertical
            // padding.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
            ) {
                Row (
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ){

                    // The title aligns to the bottom of the header row and the close box aligns to
                    // the top, so a taller button leaves the text level with its lower edge.
                    TranslatedText(
                        modifier = Modifier.align(Alignment.Bottom),
                        style = MaterialTheme.typography.titleLarge,
                        textKey = "unlock_remaining",
                        replace = mapOf("count" to paywallData.remaining.toString()),
                    )

                    Box (
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier.align(Alignment.Top)

                    ){

                        // This button calls the same callback as the popup's dismiss request, so
                        // both paths close the popover the same way.
                        IconButton(
                            onClick = onDismissRequest,
                            modifier = Modifier.align(Alignment.TopEnd)
                        ) {
                            CloseIconComposable(this@Box).invoke(currentComposer, 0)
                        }

                    }

                }

                HorizontalDivider(thickness = 1.dp)

                TranslatedText(
                    modifier = Modifier.padding(vertical = 8.dp),
                    textKey = "unlock_desc",
                )

                // The buttons are centred with 30.dp between them, so a single button sits in the
                // middle and the row stays empty when neither shows.
                Row (
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ){


                    // Subscribe appears only when hasSubscribeLink is set; its label is the
                    // "unlock_button" text.
                    if(appData.hasSubscribeLink){

                        MainButton(
                            action = "subscribe",
                            fillWidth = false,
                            content = PopoverComposables.unlockButtonLambda as (@Composable () -> Unit)
                        )

                    }

                    // The login link is checked separately from the subscribe flag, so either,
                    // both or neither may appear.
                    if(appData.hasLoginButton()){

                        TextLink(
                            action = "login"
                        )

                    }



                }


            }


        }


    }

}
