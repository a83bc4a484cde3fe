/*
 * Formats a Compose text field's phone input with libphonenumber's as-you-type formatter for the
 * device locale's country. Each filter call feeds every digit again into the cleared formatter,
 * then builds index lists linking raw and formatted positions for TextOffsetMapping.
 */
package formatting

import android.telephony.PhoneNumberUtils
import android.text.Selection
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale
import kotlin.math.max

class PhoneNumberVisualTransformation : VisualTransformation {
  private val formatter: AsYouTypeFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(Locale.getDefault().country)

  override fun filter(text: AnnotatedString): TransformedText {
    // Index of the character just before the cursor; that digit is fed with
    // inputDigitAndRememberPosition.
    val rememberingPosition = Selection.getSelectionEnd(text) - 1

    var formatted: String? = null
    formatter.clear()

    // The zero char means no digit is pending yet.
    var lastNonSeparator = 0.toChar()
    var hasRememberedPosition = false

    // Each digit is fed one step late so the digit just before the cursor can be remembered
    text.forEachIndexed { i: Int, char: Char ->
      if (PhoneNumberUtils.isNonSeparator(char)) {
        if (lastNonSeparator.code != 0) {
          formatted = if (hasRememberedPosition) formatter.inputDigitAndRememberPosition(lastNonSeparator) else formatter.inputDigit(lastNonSeparator)
          hasRememberedPosition = false
        }
        lastNonSeparator = char
      }
      if (i == rememberingPosition) hasRememberedPosition = true
    }

    // Feeds the last pending digit, which the loop never flushes.
    if (lastNonSeparator.code != 0) formatted = if (hasRememberedPosition) formatter.inputDigitAndRememberPosition(lastNonSeparator) else formatter.inputDigit(lastNonSeparator)

    val transformation = Transformation(formatted, arrayListOf(), arrayListOf())
    var sourcesRemoved = 0

    // Each separator maps back to the digit before it, so for "555-1", transformedToOriginal
    // becomes [0,1,2,2,3] and originalToTransformed becomes [0,1,2,4].
    formatted?.forEachIndexed { index: Int, char: Char ->
      if (!PhoneNumberUtils.isNonSeparator(char)) {
        sourcesRemoved += 1
        transformation.transformedToOriginal.add(max(index - sourcesRemoved, 0))
        return@forEachIndexed
      }

      transformation.originalToTransformed.add(index)
      transformation.transformedToOriginal.add(index - sourcesRemoved)
    }

    // Adds one past the largest index so that a cursor after the last character still maps.
    transformation.originalToTransformed.add(transformation.originalToTransformed.maxOrNull()?.plus(1) ?: 0)
    transformation.transformedToOriginal.add(transformation.transformedToOriginal.maxOrNull()?.plus(1) ?: 0)

    return TransformedText(
      text = AnnotatedString(transformation.formatted ?: "") ,
      offsetMapping = TextOffsetMapping(transformation)
    )
  }
}
