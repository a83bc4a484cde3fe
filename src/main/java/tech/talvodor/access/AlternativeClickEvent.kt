/*
 * Carries the widget, action name and button of an alternative click.
 */
package tech.talvodor.access

data class AlternativeClickEvent(
    var widget: String,
    var actionName: String,
    var button: String
)
