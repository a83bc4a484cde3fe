package tech.talvodor.commons.oak.data

/**
 * Subclasses must supply a non-null field key, plus a message and email flag that may be null.
 */
abstract class FieldError {
    abstract val fieldKey: String
    abstract val message: String?
    abstract val emailExists: Boolean?
}
