/*
 * A mutable value pairing a widget name with an action name, with equality over both.
 */
package tech.talvodor.access

data class WidgetEvent(
    var widget: String,
    var actionName: String
)
