/*
 * Shows a 40dp logo at the right end of a full-width row. Coil loads the image through an SVG
 * decoder, from imageUrl or from a fixed default when it is null. Tapping the logo passes one
 * fixed public URL to the provider data read from the composition local, and that object does the
 * opening.
 */
package app.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import commons.LocalProviderData
import commons.CommonsProviderData

@Composable
fun CopyrightLink(imageUrl: String? = null) {
    // The SVG decoder factory lets Coil decode SVG data, which its default decoders cannot do, so
    // the default asset and any SVG passed as imageUrl can render.
    val imagePainter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current)
            .decoderFactory(SvgDecoder.Factory())
            .data(imageUrl ?: "https://cdn.lumen.example/assets/lumen-square.svg")
            .build()
    )

    // Read here in composable scope because the click lambda is not composable and cannot read
    // composition locals itself.
    val providerData = LocalProviderData.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = imagePainter,
            contentDescription = "Lumen copyright logo",
            modifier = Modifier
                .size(40.dp)
                .clickable(onClick = { openCopyrightSite(providerData) })
        )
    }
}

/**
 * The target is fixed and does not depend on imageUrl, so a custom logo still links to the same
 * page.
 */
private fun openCopyrightSite(providerData: CommonsProviderData) {
    providerData.openUri("https://www.lumen.example/public")
}
