package app.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import access.compose.AccessCompositionLocals

/**
 * Exposes the data to everything inside content through LocalViewModelData; without an argument,
 * content sees default empty responses.
 */
@Composable
fun provideViewModel(
    providerData: ViewModelProviderData = ViewModelProviderData(),
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        AccessCompositionLocals.LocalViewModelData provides providerData,
        content
    )
}
