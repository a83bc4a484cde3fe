/*
 * Holds a custom button's name together with its button id.
 */
package tech.talvodor.access

data class CustomButtonClickEvent(
    var name: String,
    var buttonId: String
)
