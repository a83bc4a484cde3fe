/*
 * Composables render a feedback question screen: a full layout with a brand logo and a compact one
 * without it. Both stack a title, a description, the answer buttons and a row of links. Each piece
 * reads its data from composition locals: app data with the paywall config, container data, and
 * view model data that holds the question. A tap on an answer goes to onAnswerSelected, which sets
 * a loading flag shared by every button, emits events and launches AnswerSubmitter in the
 * composable's coroutine scope.
 */
package app.feedback

import access.compose.AccessCompositionLocals
import access.compose.AccessDataConfig
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.components.BrandLogoKt
import app.components.NoThanksLink
import app.components.TextLink
import app.components.TranslatedText
import app.paywall.PaywallViewModel
import app.viewmodel.ViewModelProviderData
import paywall.AppProviderData
import paywall.containers.ContainersData
import theme.purple80
import theme.purpleGrey80
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallQuestion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun QuestionWidget(modifier: Modifier = Modifier) {
    val appData = AccessCompositionLocals.LocalAppData.current
    // The non-null assertion throws when paywallDataConfig is null, so this widget may only be
    // composed once that config is set.
    val dataConfig = appData.paywallDataConfig!!
    // The cast gives null when the entry is null, and it fails with a ClassCastException when the
    // entry holds a non-string value.
    val brand = dataConfig.styles["brandLogo"] as String?

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BrandLogoKt.BrandLogo(Modifier, brand, currentComposer, 0, 0)

        QuestionTitle(
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )
        QuestionText(
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )

        // QuestionAction and QuestionLinks read their own composition locals, so nothing is passed
        // down to them but modifiers.
        QuestionAction(modifier = Modifier.padding(top = 16.dp))
        QuestionLinks(modifier = Modifier.fillMaxWidth())
    }
}

@Composable
fun QuestionTitle(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start
) {
    TranslatedText(
        modifier = modifier,
        style = style,
        textAlign = textAlign,
        textKey = "question_title"
    )
}

@Composable
fun QuestionText(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start
) {
    TranslatedText(
        modifier = modifier,
        style = style,
        textAlign = textAlign,
        textKey = "question_desc"
    )
}


@Composable
fun QuestionAction(modifier: Modifier = Modifier) {
    val appData: AppProviderData = AccessCompositionLocals.LocalAppData.current
    val dataConfig = appData.paywallDataConfig!!
    val containers: ContainersData = AccessCompositionLocals.LocalContainersData.current
    val variables: ViewModelProviderData = AccessCompositionLocals.LocalViewModelData.current
    // Coroutines launched from this scope are cancelled when QuestionAction leaves the
    // composition, and a submission still running is cancelled with them.
    val scope = rememberCoroutineScope()
    val viewModel: PaywallViewModel? = variables.viewModel
    val question: PaywallQuestion? = variables.paywallData.question

    // One flag serves all answer buttons. onAnswerSelected sets it to true and hands it to
    // AnswerSubmitter along with the answer.
    val isLoading = remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // With no question this shows an empty string, and no buttons follow because the answers
        // loop is skipped.
        Text(
            text = question?.text ?: "",
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Position-based keys: three answers get keys 0, 1 and 2, so duplicate answer strings
            // still get distinct keys.
            var index = 0
            question?.answers?.forEach { answer ->
                key(index) {
                    Button(
                        // Off while an answer is being submitted, so it is sent once.
                        enabled = !isLoading.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(6.dp),
                        border = BorderStroke(1.dp, purpleGrey80),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = purple80,
                            contentColor = Color.Black
                        ),
                        onClick = {
                            onAnswerSelected(
                                answer,
                                question,
                                dataConfig,
                                appData,
                                scope,
                                isLoading,
                                viewModel,
                                containers
                            )
                        },
                        content = {
                            Text(text = answer)
                        }
                    )
                }
                // The increment comes after the key block, so the next answer receives the next
                // position.
                index++
            }
        }
    }
}

@Composable
fun QuestionLinks(modifier: Modifier = Modifier) {
    val appData: AppProviderData = AccessCompositionLocals.LocalAppData.current

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {
        // With a login button, the login link is shown. Without one, the subscribe link is shown
        // only when there is an alternative and subscribing is offered.
        if (appData.hasLoginButton()) {
            TextLink()
        } else if (appData.hasAlternative && appData.hasSubscribeLink) {
            TextLink("subscribe")
        }

        // This second check runs on its own. Example: no login, no alternative, can subscribe
        // gives a single subscribe link from this branch.
        if (appData.hasAlternative) {
            // With an alternative, No thanks always shows next to whatever the first check chose.
            // For example, a login button plus an alternative gives the login link and No thanks.
            NoThanksLink()
        } else if (!appData.hasAlternative && appData.hasSubscribeLink) {
            // hasAlternative is already false here, so only hasSubscribeLink decides. For example,
            // a login button, no alternative and a subscribe option give the login link and the
            // subscribe link. With no login button, no alternative and no subscribe option, the
            // row is empty.
            TextLink("subscribe")
        }
    }
}

@Composable
fun QuestionCompactWidget(modifier: Modifier = Modifier) {
    // Same stack as QuestionWidget but without the logo, and the caller's modifier is used
    // unchanged. QuestionAction still asserts paywallDataConfig is non-null.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        QuestionTitle(
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )
        QuestionText(
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )

        QuestionAction(modifier = Modifier.padding(top = 16.dp))
        QuestionLinks(modifier = Modifier.fillMaxWidth())
    }
}

// Reports the chosen answer and submits it in the background.
private fun onAnswerSelected(
    answer: String,
    question: PaywallQuestion?,
    dataConfig: AccessDataConfig,
    appData: AppProviderData,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    viewModel: PaywallViewModel?,
    containers: ContainersData
) {
    // The flag is set before any event is sent, so the buttons turn disabled on the next
    // recomposition and a second tap cannot start another submission.
    isLoading.value = true
    // A null question or a null id becomes an empty id, and both the event and the submission
    // still go ahead with it.
    val questionId = question?.id.orEmpty()
    // Both events are sent at once on the calling thread, before the submission starts.
    dataConfig.events.emit(
        PaywallEvents.ANSWER,
        mapOf("questionId" to questionId, "answer" to answer)
    )
    appData.sendEvent(mapOf("action" to "click", "widget" to "question", "button" to "release"), false)
    // Submission runs in the composable's scope, so it stops if the screen leaves the composition
    // before it finishes.
    scope.launch { AnswerSubmitter(viewModel, questionId, answer, containers, isLoading).submit() }
}
