package pl.dormezo.hyperon.studio.app.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

/**
 * Array parameters are compared by reference in equals and hashCode.
 */
data class ValidationMessage(
    val status: ValidationStatus,
    val code: MessageCode,
    val parameters: Array<Any> = arrayOf(),
) {

    companion object {
        fun error(code: MessageCode, parameters: Array<Any> = arrayOf()) =
            ValidationMessage(ValidationStatus.ERROR, code, parameters)
    }

    /**
     * A WARNING message still counts as valid.
     */
    fun isValid(): Boolean = status.isValid()

    fun isError(): Boolean = status.isError()

    fun isWarning(): Boolean = status.isWarning()
}
