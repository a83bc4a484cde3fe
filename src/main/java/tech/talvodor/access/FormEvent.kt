/*
 * Mutable payload for a form: name, field list, values and validity flags keyed by string, plus
 * widget and action names.
 */
package tech.talvodor.access

import android.annotation.SuppressLint
import androidx.annotation.Keep

@SuppressLint("UnsafeOptInUsageError")
@Keep
data class FormEvent(
    var name: String,
    var fields: List<Any>,
    var values: Map<String, Any>,
    var valid: Map<String, Boolean>,
    var widget: String,
    var actionName: String
)
