/*
 * Holds field errors; a null list differs from an empty one.
 */
package tech.talvodor.commons.oak.data

data class FormError(
    val fields: List<FieldError>?
)
