package app.form

import tech.talvodor.commons.oak.data.BlockFieldItem

/**
 * Passes the field's text on to the form state when it is not empty.
 */
suspend fun BlockTextChangeEffect(
    text: String,
    formState: FormProviderData,
    fieldItem: BlockFieldItem
) {
    // Empty text never reaches validation, so clearing a field leaves its last validated value and
    // errors as they were.
    if (text.isNotEmpty()) {
        formState.validateTextField(fieldItem, text)
    }
}
