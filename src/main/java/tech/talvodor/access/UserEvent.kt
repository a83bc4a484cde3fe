/*
 * Mutable payload of eight strings: user ID, context name, type and value, group slug, scenario
 * name, widget and action name.
 */
package tech.talvodor.access

import android.annotation.SuppressLint
import androidx.annotation.Keep

@SuppressLint("UnsafeOptInUsageError")
@Keep
data class UserEvent(
    var userId: String,
    var contextName: String,
    var contextType: String,
    var contextValue: String,
    var groupSlug: String,
    var scenarioName: String,
    var widget: String,
    var actionName: String
)
