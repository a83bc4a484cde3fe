/*
 * Pairs the URL of a custom button link with its button id.
 */
package tech.talvodor.access

data class CustomButtonLinkEvent(
    var url: String,
    var buttonId: String
)
