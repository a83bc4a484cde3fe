/*
 * Carries the widget, action name, button and target URL of a click.
 */
package tech.talvodor.access

data class ClickEvent(
    var widget: String,
    var actionName: String,
    var button: String,
    var url: String
)
