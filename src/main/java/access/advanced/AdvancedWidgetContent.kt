/*
 * Draws the advanced paywall layout as a full-width, content-height column on the configured
 * background colour. Inside it sits a form provider that shows the advanced content. Its submit
 * callback is a FormSubmitHandler that receives the response, keyboard, scope, app data, view
 * model and the shared submitted state. Its fields are the form-type blocks taken from the given
 * fields list.
 */
package access.advanced

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.form.FormProvider
import app.keywords.ContentKeywords
import app.paywall.PaywallViewModel
import kotlinx.coroutines.CoroutineScope
import oak.util.BlockUtils
import paywall.AppProviderData
import androidx.compose.runtime.currentComposer
import theme.parseColor
import tech.talvodor.access.network.responses.PaywallResponse
import tech.talvodor.access.network.responses.PaywallStylesResponse
import tech.talvodor.commons.oak.data.BlockFieldItem

@Composable
fun AdvancedWidgetContent(
        modifier: Modifier,
        styles: PaywallStylesResponse,
        response: PaywallResponse,
        keyboardController: SoftwareKeyboardController?,
        scope: CoroutineScope,
        provider: AppProviderData,
        viewModel: PaywallViewModel,
        fields: List<BlockFieldItem>?,
        submitted: MutableState<Boolean>
) {
        // The plain `.let` runs even when `advanced` or its colour is null, so one check covers
        // both cases: a null or "" colour gives the theme background, and any other string goes to
        // parseColor.
        val color = styles.advanced?.backgroundColor.let {
                if (it.isNullOrEmpty()) MaterialTheme.colorScheme.background
                else parseColor(it)
        }

        Column(
                modifier = modifier.background(color).fillMaxWidth().wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
                // The form provider owns the form state and the loading and error calls that the
                // submit handler makes.
                FormProvider(
                        onSubmit =
                                remember(response, keyboardController, scope, provider, viewModel) {
                                        FormSubmitHandler(
                                                response,
                                                keyboardController,
                                                scope,
                                                provider,
                                                viewModel,
                                                submitted
                                        )
                                },
                        dateFormat = response.form?.config?.dateFormat,
                        fields =
                                fields?.let {
                                        // Blocks outside the form field types are dropped first,
                                        // then anything that is not a BlockFieldItem, so only
                                        // typed form fields reach the provider; a null list passes
                                        // null through as `fields`.
                                        BlockUtils.filterBlocksByType(
                                                ContentKeywords.formFieldTypes,
                                                it
                                        ).filterIsInstance<BlockFieldItem>()
                                }
                ) { AdvancedContentLambda(styles).invoke(currentComposer, 0) }
        }
}
