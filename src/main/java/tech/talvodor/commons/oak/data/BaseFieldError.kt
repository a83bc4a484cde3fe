package tech.talvodor.commons.oak.data

/**
 * Basic form error representation.
 *
 * @property fieldKey Field name concerned.
 * @property message Filled with the message that comes from the error.
 * @property emailExists Whether the email given in the form already exists.
 */
data class BaseFieldError(
    override val fieldKey: String = "",
    override val message: String? = null,
    override val emailExists: Boolean? = null
) : FieldError()
