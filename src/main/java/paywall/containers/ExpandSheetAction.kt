/*
 * Suspends until the given sheet state completes its expand animation.
 */
package paywall.containers

import androidx.compose.material3.SheetState

suspend fun expandSheetAction(sheetState: SheetState) {
    sheetState.expand()
}
