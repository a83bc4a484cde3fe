/*
 * Data class that overrides the three properties of the commons FieldError base, with an empty key
 * and null message and flag by default.
 */
package tech.talvodor.access

import android.annotation.SuppressLint
import androidx.annotation.Keep

@SuppressLint("UnsafeOptInUsageError")
@Keep
data class FieldError(
    override val fieldKey: String = "",
    override val message: String? = null,
    override val emailExists: Boolean? = null
) : tech.talvodor.commons.oak.data.FieldError()
